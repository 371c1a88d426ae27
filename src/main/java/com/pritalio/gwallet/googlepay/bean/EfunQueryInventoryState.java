package com.pritalio.gwallet.googlepay.bean;

/**
 * 查詢庫存的狀態
 */
public class EfunQueryInventoryState {
}
