/*
 * Single-method contract that checks two strings and reports a boolean verdict.
 */
package cn.smssdk;

public abstract interface Validator
{
  public abstract boolean verify(String first, String second);
}
