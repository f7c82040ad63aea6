/*
 * Stand-in for the script engine's base class of native modules: the engine builds each module
 * with its context and calls onModuleDestroy when it lets the module go.
 */
package com.autonavi.minimap.ajx3.modules;

import com.autonavi.minimap.ajx3.context.IAjxContext;

public abstract class AbstractModule {
    private final IAjxContext mContext;

    public AbstractModule(IAjxContext context) {
        mContext = context;
    }

    public IAjxContext getContext() {
        return mContext;
    }

    public void onModuleDestroy() {
    }
}
