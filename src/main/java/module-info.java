/**
 * Declares the module and exports its randomizr package to other modules.
 */
module software.dratevex.randomizr {
    exports software.dratevex.randomizr;
}
