package no.dravivio.mgt.security;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.security.auth.callback.NameCallback;

/**
 * A name callback that also offers a list of names to choose from, such as
 * the user ids or servers used before. The name given need not be one of the
 * choices.
 */
public class NameChoiceCallback extends NameCallback
{
    private static final long serialVersionUID = 7152381627346201549L;

    /**
     * addChoices keeps this list in insertion order and free of duplicates and nulls. getChoices
     * returns the list itself, so changes made through it skip those checks.
     */
    private Collection<String> choices = new ArrayList<String>();

    public NameChoiceCallback(String prompt) {
        super(prompt);
    }

    public NameChoiceCallback(String prompt, String defaultName) {
        super(prompt, defaultName);
    }

    /**
     * A null choices collection is accepted and leaves the list empty.
     */
    public NameChoiceCallback(String prompt, String defaultName, Collection<String> choices) {
        super(prompt, defaultName);
        addChoices(choices);
    }

    /**
     * Appends the given names in their order; names already offered and null
     * names are skipped.
     */
    public void addChoices(Collection<String> names) {
        if (names != null) {
            for (Iterator<String> iter = names.iterator(); iter.hasNext();) {
                String name = iter.next();
                if (name != null && !choices.contains(name)) {
                    choices.add(name);
                }
            }
        }
    }

    public Collection<String> getChoices() {
        return choices;
    }

}// NameChoiceCallback
