/*
 * Exposes three layout resource ids as public constants for this package's ad code.
 */
package com.obrobex.admob;

import pribemex.dailyyoga.go.weightloss.loseweight.R;

public final class AdResourceIds {
    public static final int adLayoutId1 = R.layout.ad_layout_1;
    public static final int adLayoutId2 = R.layout.ad_layout_2;
    public static final int adLayoutId3 = R.layout.ad_layout_3;
}
