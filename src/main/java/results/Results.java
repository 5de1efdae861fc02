package results;

/**
 * Serves only to hold nested result types; it declares no methods.
 */
public interface Results {

    /**
     * A result that carries loaded data.
     */
    interface DataResult {
    }
}
