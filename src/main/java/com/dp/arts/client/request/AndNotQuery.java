/*
 * Combines two queries into andnot(first,second), rendering each one through its own toString; the
 * getters return the two operands unchanged.
 */
package com.dp.arts.client.request;

public class AndNotQuery extends Query {

    private static final long serialVersionUID = -4067936881982064987L;
    
    private Query andQuery;
    
    private Query notQuery;
    
    @SuppressWarnings("unused")
    private AndNotQuery() {}
    
    public AndNotQuery(Query andQuery, Query notQuery) {

        this.andQuery = andQuery;
        this.notQuery = notQuery;
    }

    @Override
    public String serialize() {

        // Both operands must be non-null or this throws NullPointerException. Nesting works
        // because either operand may be any Query.
        return "andnot(" + this.andQuery.toString() + "," + this.notQuery.toString() + ")";
    }
    
    public Query getAndQuery() {
        
        return this.andQuery;
    }
    
    public Query getNotQuery() {
        
        return this.notQuery;
    }

}
