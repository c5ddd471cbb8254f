// Stand-in for DataFixerUpper's App: a partly built value of kind F.
package com.mojang.datafixers.kinds;

public interface App<F, A> {}
