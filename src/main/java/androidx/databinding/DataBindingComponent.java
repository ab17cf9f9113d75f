package androidx.databinding;

/**
 * Written in the form the data-binding compiler generates into the app: it lists a getter for
 * each class that holds instance binding adapters. This app declares none, so it has no members.
 */
public interface DataBindingComponent {
}
