/*
 * Pairs an integer id and a counter with a JSON string kept as raw text, so whoever reads the
 * record decides how to decode it. All three values can be replaced through setters after
 * construction.
 */
package com.jaldarel.loseweightin30days.Models;

public class JsonRecord {

    private int id;

    private String jsonString;

    private int counter;

    public JsonRecord( int id, String jsonString, int counter )
    {
        this.id = id;
        this.jsonString = jsonString;
        this.counter = counter;
    }

    public int getCounter()
    {
        return counter;
    }

    public int getId()
    {
        return id;
    }

    public String getJsonString()
    {
        return jsonString;
    }

    public void setCounter( int counter )
    {
        this.counter = counter;
    }

    public void setId( int id )
    {
        this.id = id;
    }

    public void setJsonString( String jsonString ) {
        this.jsonString = jsonString;
    }
}
