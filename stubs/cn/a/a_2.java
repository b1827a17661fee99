// Stand-in for the SMS-verification SDK's event handler (obfuscated cn.a.a_2 = EventHandler).
// a(event, result, data): result -1 means success, any other result means data is a Throwable.
package cn.a;

public class a_2 {

	public void a(int event, int result, Object data) {
	}
}
