package com.pritalio.tc.constant;

/**
 * 請求參數的常量
 */
public interface ParamsConstant {
}
