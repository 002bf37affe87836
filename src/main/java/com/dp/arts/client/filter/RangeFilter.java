/*
 * Describes bounds on one field and renders them as
 * range(field,lower,upper,includeLower,includeUpper). Both bounds are kept as strings, and Date
 * bounds are first formatted with the yyyyMMddHHmmss pattern. At least one bound must be non-null;
 * a missing bound prints as the text null in the output. The deprecated LessThan and GreaterThan
 * subclasses call the private constructor with one bound null. They override serialize to emit
 * lt/le or gt/ge with only the bound that is set.
 */
package com.dp.arts.client.filter;

import com.dp.arts.client.request.LeafNode;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RangeFilter extends Filter {

    private static final long serialVersionUID = 2277384429676322873L;

    private LeafNode node;
    private String lower;
    private String upper;

    private boolean includeLower;
    private boolean includeUpper;

    /**
     * The Date constructor uses this pattern and builds a new formatter from it on each call.
     */
    private static final String FormatStr = "yyyyMMddHHmmss";

    @SuppressWarnings("unused")
    private RangeFilter() {}

    /**
     * Shared by the public String constructor and both subclasses; it throws
     * IllegalArgumentException when neither bound is given.
     */
    private RangeFilter(String field, String lower, String upper, boolean includeLower, boolean includeUpper) {

        if (lower == null && upper == null) {
            throw new IllegalArgumentException("lower & upper both is null");
        }
        this.node = new LeafNode(field);
        this.lower = lower;
        this.upper = upper;
        this.includeLower = includeLower;
        this.includeUpper = includeUpper;
    }

    /**
     * !!! Note !!!! This constructor is [lower, upper)
     * 
     * @param field
     * @param lower
     * @param upper
     */
    public RangeFilter(String field, String lower, String upper) {

        this(field, lower, upper, true, false);
    }

    /**
     * !!! Note !!!! This constructor is [lower, upper)
     * 
     * @param field
     * @param lower
     * @param upper
     */
    public RangeFilter(String field, Date lower, Date upper) {

        // The both-null check is repeated because this constructor does not delegate to the
        // private one.
        if (lower == null && upper == null) {
            throw new IllegalArgumentException("lower & upper both is null");
        }

        // The formatter writes fourteen digits for year, month, day, hour, minute and second in
        // the JVM default time zone.
        SimpleDateFormat f = new SimpleDateFormat(FormatStr);
        String dateLowerStr = dateToStr(f, lower);
        String dateUpperStr = dateToStr(f, upper);

        this.node = new LeafNode(field);
        this.lower = dateLowerStr;
        this.upper = dateUpperStr;
        this.includeLower = true;
        this.includeUpper = false;
    }

    /**
     * A null date maps to a null string, so either side can stay open as long as the other side is
     * set.
     */
    private String dateToStr(SimpleDateFormat f, Date date) {

        return date == null ? null : f.format(date);
    }

    @Override
    public String serialize() {

        // Example: new RangeFilter("price", "10", "20") renders range(price,10,20,true,false),
        // which is the half-open interval [10,20).
        return "range(" + this.node + "," + this.lower + "," + this.upper + "," + this.includeLower + "," + this.includeUpper + ")";
    }

    @Deprecated
    public static class LessThan extends RangeFilter {

        private static final long serialVersionUID = -4056672899614276803L;

        @SuppressWarnings("unused")
        private LessThan() {}

        public LessThan(String field, String value, boolean include) {

            // Only the upper bound is set. includeLower is false, but serialize below never reads
            // it.
            super(field, null, value, false, include);
        }

        @Override
        public String serialize() {

            // A nested class can read the parent's private fields. With include=true this yields
            // le(field,value), otherwise lt(field,value).
            return (super.includeUpper ? "le(" : "lt(") + super.node + "," + super.upper + ")";
        }

    }

    @Deprecated
    public static class GreaterThan extends RangeFilter {

        private static final long serialVersionUID = 1478897073531012942L;

        @SuppressWarnings("unused")
        private GreaterThan() {}

        public GreaterThan(String field, String value, boolean include) {

            // Only the lower bound is set; includeUpper is fixed to false and is ignored by
            // serialize below.
            super(field, value, null, include, false);
        }

        @Override
        public String serialize() {

            // With include=true this yields ge(field,value), otherwise gt(field,value); the null
            // upper bound never appears.
            return (super.includeLower ? "ge(" : "gt(") + super.node + "," + super.lower + ")";
        }
    }

    public LeafNode getNode() {

        return node;
    }

    public String getLower() {

        return lower;
    }

    public String getUpper() {

        return upper;
    }

    public boolean isIncludeLower() {

        return includeLower;
    }

    public boolean isIncludeUpper() {

        return includeUpper;
    }
}
