// Stand-in for the NetworkBench agent's click and page trace hooks: traces nothing.
package com.networkbench.agent.impl.instrumentation;

import android.view.View;

public class NBSEventTraceEngine {
    public static void onClickEventEnter(View view, Object target) {
    }

    public static void onClickEventExit() {
    }

    public static void onPageSelectedEnter(int position, Object target) {
    }

    public static void onPageSelectedExit() {
    }
}
