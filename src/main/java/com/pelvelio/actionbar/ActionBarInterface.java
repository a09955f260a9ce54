/*
 * Declares the single hook through which a screen builds its action bar.
 */
package com.pelvelio.actionbar;

public interface ActionBarInterface
{
    public void setupActionBar();
}
