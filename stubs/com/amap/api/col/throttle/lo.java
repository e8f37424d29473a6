// Stand-in for AMap SDK internals (obfuscated call-limit rule): c() = may the call go ahead,
// a() = the call limit, a_(n) = record n calls; c is the rule whose limit is a floor of this one.
package com.amap.api.col.throttle;

public abstract class lo {
    protected lo c;

    protected abstract boolean c();

    public abstract int a();

    public abstract void a_(int count);
}
