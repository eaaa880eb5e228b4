// Stand-in for the support library's android.support.v4.app.Fragment (com.android.support:support-v4, not
// served here), which arouter-api 1.5.2 names: its compiler looks it up, its runtime tests instanceof.
package android.support.v4.app;

public class Fragment {
    public void setArguments(android.os.Bundle args) {
    }
}
