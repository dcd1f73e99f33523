// Part of the replacement for the app's backend (the real one can't be had): the type of a REST route.
package replacement;

/** A REST route: returns the reply data or throws Fail. */
interface Route { Object run(Req r); }
