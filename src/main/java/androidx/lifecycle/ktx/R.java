package androidx.lifecycle.ktx;

public final class R {

    public static final class id {
        public static int view_tree_lifecycle_owner = 2131362345;

        private id() {
        }
    }

    private R() {
    }
}
