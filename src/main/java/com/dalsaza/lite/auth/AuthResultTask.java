/*
 * When run, passes the stored result's value and the parent's request to the parent's callback.
 */
package com.dalsaza.lite.auth;

class AuthResultTask implements Runnable {

	final VKAuth.AuthResult result;
	final VKAuth$2 parent;

	AuthResultTask(VKAuth$2 parent, VKAuth.AuthResult result) {
		this.parent = parent;
		this.result = result;
	}

	@Override
	public void run() {
		parent.callback.onResult(parent.request, this.result.value);
	}
}
