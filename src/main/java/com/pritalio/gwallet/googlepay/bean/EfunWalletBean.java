package com.pritalio.gwallet.googlepay.bean;

/**
 * 錢包資訊
 */
public class EfunWalletBean {
}
