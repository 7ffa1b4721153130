package sdk.core.pay.model;

/** A paid order kept until it is reported complete: the game's order id (description) and the pay SDK's trade number. */
public class OrderRecord {
    public final String description;
    public final String transNo;

    public OrderRecord(Builder builder) {
        this.description = builder.description;
        this.transNo = builder.transNo;
    }

    public String getDescription() {
        return description;
    }

    public String getTransNo() {
        return transNo;
    }

    public static class Builder {
        public String description;
        public String transNo;

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setTransNo(String transNo) {
            this.transNo = transNo;
            return this;
        }

        public OrderRecord build() {
            return new OrderRecord(this);
        }
    }
}
