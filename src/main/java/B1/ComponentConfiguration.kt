package B1

/**
 * The configuration a payment component was set up with.
 */
interface ComponentConfiguration
