/*
 * The callback of a recording: onStart when it starts, o0oo00o0ooo0 with the result when it ends,
 * onCancel when it is cancelled, or o0o0o when the recorder cannot start.
 */
package unnamed;

public interface jw {
    void onStart();

    void o0oo00o0ooo0(kw recordResult);

    void o0o0o(zv error);

    void onCancel();
}
