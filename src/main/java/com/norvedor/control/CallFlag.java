package com.norvedor.control;

/**
 * 标记一次调用所处的阶段
 */
public enum CallFlag {
}
