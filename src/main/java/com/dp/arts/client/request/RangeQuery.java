/*
 * Deprecated half-open range on one field that renders lt, ge, or both joined by a comma,
 * depending on which bounds are set. Unlike RangeFilter, it accepts both bounds being null.
 */
package com.dp.arts.client.request;

@Deprecated
public class RangeQuery extends Query {

    private static final long serialVersionUID = -2776010701183790548L;

    private String field;

    private String lower;

    private String upper;

    @SuppressWarnings("unused")
    private RangeQuery() {}

    /**
     * !!! Note !!!! This constructor is [lower, upper)
     * 
     * @param field
     * @param lower
     * @param upper
     */
    @Deprecated
    public RangeQuery(String field, String lower, String upper) {

        this.field = field;
        this.lower = lower;
        this.upper = upper;
    }

    @Override
    public String serialize() {

        // This check comes first, so when both bounds are null the result is lt(field,null).
        if (lower == null) {
            return "lt(" + field + "," + upper + ")";
        }

        if (upper == null) {
            return "ge(" + field + "," + lower + ")";
        }

        // Example: lower "10" and upper "20" on price give ge(price,10),lt(price,20), which is two
        // clauses rather than one wrapped expression.
        return "ge(" + field + "," + lower + ")," + "lt(" + field + "," + upper + ")";
    }

    public String getField() {

        return field;
    }

    public String getLower() {

        return lower;
    }

    public String getUpper() {

        return upper;
    }
}
