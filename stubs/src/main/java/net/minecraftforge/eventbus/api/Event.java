// Stand-in for Forge's base event: cancellation and result state, driven by @Cancelable/@HasResult.
package net.minecraftforge.eventbus.api;

/**
 * Forge's Event also tracks the bus phase it is in; this stub does not.
 */
public class Event {
    public enum Result { DENY, DEFAULT, ALLOW }

    private boolean canceled;
    private Result result = Result.DEFAULT;

    public Event() {}

    public boolean isCancelable() { return annotated(Cancelable.class); }

    public boolean isCanceled() { return canceled; }

    public void setCanceled(boolean cancel) {
        if (!isCancelable()) throw new UnsupportedOperationException("Attempted to cancel a non-cancelable event: " + getClass().getName());
        canceled = cancel;
    }

    public boolean hasResult() { return annotated(HasResult.class); }

    public Result getResult() { return result; }

    public void setResult(Result value) { result = value; }

    private boolean annotated(Class<? extends java.lang.annotation.Annotation> a) {
        for (Class<?> c = getClass(); c != null; c = c.getSuperclass()) if (c.isAnnotationPresent(a)) return true;
        return false;
    }
}
