/*
 * Builds one threading module, plus one data module over a new network module, at construction,
 * and the getters return those same instances on every call.
 */
package com.pelvelio.application;

import com.pelvelio.application.module.DataModule;
import com.pelvelio.application.module.NetworkModule;
import com.pelvelio.application.module.ThreadingModule;

public class ApplicationComponent
{
    private ThreadingModule threadingModule;
    private DataModule dataModule;

    public ApplicationComponent()
    {
        threadingModule     = new ThreadingModule();
        dataModule          = new DataModule(new NetworkModule());
    }

    public ThreadingModule getThreadingModule()
    {
        return threadingModule;
    }

    public DataModule getDataModule()
    {
        return dataModule;
    }
}
