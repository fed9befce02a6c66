/*
 * Bridge interface through which each callback to the C# side passes as a name plus JSON text.
 */
package com.norsatia.yjzx;

/**
 * Callback channel to Unity's C# side. C# hands in the implementation through
 * MainActivity.SetProxy; MainActivity.DoCallBack calls it with the method name and a JSON payload.
 */
public interface CSharpProxy {
	void Proxy(String methodName, String json);
}
