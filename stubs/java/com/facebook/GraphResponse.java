// Stand-in for the Facebook SDK's GraphResponse: goes with the object a graph request answers;
// the callers read nothing from it.
package com.facebook;

public final class GraphResponse {

	GraphResponse() {
	}
}
