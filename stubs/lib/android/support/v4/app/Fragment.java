package android.support.v4.app;

/** Stand-in for the support-library class that arouter-api 1.5.2 names: its compiler looks it up, its runtime tests instanceof. */
public class Fragment {
  public void setArguments(android.os.Bundle args) {}
}
