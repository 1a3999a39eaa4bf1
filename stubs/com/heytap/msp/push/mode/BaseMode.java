// Stand-in for Heytap's push SDK (not served by any reachable registry): a parsed push message; its type tells the processors apart.
package com.heytap.msp.push.mode;

public abstract class BaseMode {
    public abstract int getType();
}
