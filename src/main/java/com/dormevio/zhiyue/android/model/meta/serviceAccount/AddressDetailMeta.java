package com.dormevio.zhiyue.android.model.meta.serviceAccount;

public class AddressDetailMeta {
}
