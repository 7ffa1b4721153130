/*
 * Holds whether an order query succeeded; fixed at construction.
 */
package sdk.core.pay.model;

public class QueryResult {
    public final boolean success;

    public QueryResult(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
