package com.dormevio.zhiyue.android.api.model.meta;

/**
 * What a trade post sells.
 */
public class SellItem {
}
