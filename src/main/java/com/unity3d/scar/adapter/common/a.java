/*
 * Error value that stores a category enum, a description and its format arguments. It reports a
 * fixed code and a null domain whatever the category.
 */
package com.unity3d.scar.adapter.common;

import garteto.AdError2;

public class a  implements AdError2
{
    private Enum _errorCategory;
    protected String _description;
    protected Object[] _errorArguments;

    public a(Enum<?> errorCategory, String description, Object... errorArguments)
    {
        this._errorCategory = errorCategory;
        this._description = description;
        this._errorArguments = errorArguments;
    }

    public Enum<?> getErrorCategory()
    {
        return this._errorCategory;
    }

    public int getCode()
    {
        // Every instance returns -1 regardless of category or arguments.
        return -1;
    }


    public String getDomain()
    {
        return null;
    }

    public String getDescription()
    {
        return this._description;
    }

    public Object[] getErrorArguments()
    {
        return this._errorArguments;
    }
}
