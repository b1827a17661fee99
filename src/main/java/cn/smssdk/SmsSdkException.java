/*
 * Checked exception with no state or constructors beyond the default one.
 */
package cn.smssdk;

public class SmsSdkException extends Exception
{
}
