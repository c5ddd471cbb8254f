// Stand-in for Curios' ICurioStacksHandler: one curio slot type and its stacks.
package top.theillusivec4.curios.api.type.inventory;

public interface ICurioStacksHandler {
    IDynamicStackHandler getStacks();
}
