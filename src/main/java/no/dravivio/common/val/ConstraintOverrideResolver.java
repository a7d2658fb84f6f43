package no.dravivio.common.val;

import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

import no.dravivio.common.config.ConfigContainerImpl;
import no.dravivio.common.config.OverrideResolver;

/**
 * Override resolver implementation designed for resolving constraint overrides. Items are
 * first resolved by OverrideResolver; enum constraints then inherit missing entries from
 * their parents.
 */
public class ConstraintOverrideResolver extends OverrideResolver {
   
    @Override
    public Object resolve(Object key, Object ent, ConfigContainerImpl cont) {
        Object item = super.resolve(key, ent, cont);

		// Entries are inherited only when ent is not null, meaning an entry is being resolved
		// during loading.
		if((ent != null) && (item instanceof AxxEnumConstraint)) {
		    AxxEnumConstraint enumCon = (AxxEnumConstraint)item;

			Set parentIds = enumCon.getParentIds();

			if(!parentIds.isEmpty()) {
				Iterator iter = parentIds.iterator();
				while(iter.hasNext()) {
					String pid = (String)iter.next();
					AxxEnumConstraint parent = (AxxEnumConstraint)super.resolve(pid, null,cont);
					Collection parentEntries = parent.getEntries();
					Iterator entryIter = parentEntries.iterator();
					while(entryIter.hasNext()) {
						AxxEnumConstraint.EnumEntry parentConEntry = (AxxEnumConstraint.EnumEntry)entryIter.next();
						// Entries the child already holds for the same value take precedence; only
						// values the child lacks are copied from each parent, as clones so that
						// the two constraints do not share entry objects.
						if(!enumCon.containsValue(parentConEntry.value)) {
							enumCon.addEntry((AxxEnumConstraint.EnumEntry)parentConEntry.clone());
						}
					}
					// Each parent id is removed once merged, so the merge is not repeated on a
					// later resolve of the same key.
					iter.remove();
				}
			}
		} 
		
		//If instance of AxxValueConstraint, which is dynamic, we should remove the constraint
		if(ent == null && item instanceof AxxValueConstraint) {
			AxxValueConstraint con = (AxxValueConstraint) item;
			// A dynamic constraint is handed out once on lookup and then removed from the
			// container, so the next lookup of the key resolves it again.
			if(con.isDynamic()) {
				remove(key);
				return item;
			}
		}
		
        return item;
    }
}
