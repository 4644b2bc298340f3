// Stand-in for the update_app library (not served by Maven Central): describes an available
// update; the app reads nothing from it.
package com.vector.update_app;

public class UpdateAppBean {
}
