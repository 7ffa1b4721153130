package sdk.core.pay.listener;

import sdk.core.pay.model.OrderInfo;
import sdk.core.pay.model.QueryResult;

/** Answer of an order query (lost orders). */
public interface OrderQueryListener {
    void onQueryResult(QueryResult result, OrderInfo orderInfo);
}
