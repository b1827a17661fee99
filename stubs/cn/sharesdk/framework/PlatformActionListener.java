// Stand-in for the ShareSDK social share SDK's PlatformActionListener, the type of the share callback.
// The stand-in shares through the platform chooser, which reports no result, so nothing is called on it.
package cn.sharesdk.framework;

public interface PlatformActionListener {
}
