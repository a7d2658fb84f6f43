/*
 * Base class for the configuration-migration actions. It gives each instance a cached thread pool
 * for background work, the node's resource ID, the migration container MOID and at most one modal
 * blocking dialog. Subclasses call showModal before long work and closeModal when it is done;
 * closeModal returns at once when no dialog is open, so calling it twice does no harm. stopTasks
 * interrupts the pool's threads, replaces the pool and shuts down migrator tasks.
 */
package com.ericsson.mlne.im.fa.config_migration.actions;

import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;
import com.ericsson.mlne.im.common.interfaces.DS1;
import com.ericsson.mlne.im.common.interfaces.E1;
import com.ericsson.mlne.im.fa.config_migration.MigrationContainer;
import com.ericsson.mlne.im.fa.config_migration.migrator.AbstractMigrator;
import com.ericsson.mlne.im.fa.config_migration.migrator.MigratorManager;
import com.ericsson.mlne.utils.InterfaceUtil;

import java.awt.Cursor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.SwingUtilities;

import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.DesktopWindow;
import no.dravivio.client.gui.MessageDialog;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.ICallback;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.RID;

public abstract class MigrationConfigurationAction extends AxxAction {
	private static final long serialVersionUID = -369568235690564703L;
	/**
	 * Not final, because stopTasks swaps in a new pool after shutting this one down.
	 */
	protected ExecutorService POOL = Executors.newCachedThreadPool();
	protected final StaticSnmpIdxHelper IDX_HELPER = StaticSnmpIdxHelper.instance();

	protected final InterfaceUtil<E1, DS1> INTERFACE_UTIL = InterfaceUtil.createX1Util();
	/**
	 * Resolved when the action is constructed, so EQUIPMENT.MOID must already be present in Env at
	 * that time.
	 */
	protected final RID NE_RID = ((MOID) Env.getInstance().getObject(
			"EQUIPMENT.MOID")).getResourceId();
	protected final MOID MC_MOID = new MOID(
			MigrationContainer.class.getName(), 
			"MigrationContainer", 
			NE_RID);
	protected final MgtUtil MGTUTIL = MgtUtil.getInstance();
	protected class BlockingDialog extends MessageDialog {

		public BlockingDialog(String title, int type, String text,
				ICallback callback, String[] options, DesktopWindow parent) {
			super(title, type, text, callback, options, parent);
		}

		/**
		 * Makes the dialog modal and ignores the window's close button; only closeModal can
		 * dispose of it, after switching the close operation to dispose.
		 */
		public void run(String l) {
			setFrameType(l);
			getFrame().setModal(true);
			getFrame().setAlwaysOnTop(false);
			setDefaultCloseOperation(DesktopWindow.DO_NOTHING_ON_CLOSE);
			if (ApplicationManager.getInstance() != null) {
				ApplicationManager.getInstance().addApplication(this);
			}
			initUI();
			initConfig();
		}
		
		@Override
		public void setId(String newid) {
	        // Drops everything up to and including the first '$'; for example, "Outer$Inner"
	        // becomes "Inner".
	        if (newid.indexOf('$') > -1) {
	            newid=newid.substring(newid.indexOf('$')+1);
	        }
	        super.setId(newid);
	    }

	}
	/**
	 * Volatile because the event-thread runnable in showModal reads it while worker threads write
	 * it.
	 */
	private volatile BlockingDialog BLOCKER = null;
	protected MigratorManager migratorManager = null;

	protected void stopTasks() {
		// shutdownNow interrupts running tasks, which is how a cancelled import's worker is
		// stopped.
		POOL.shutdownNow();
		POOL = Executors.newCachedThreadPool();
		AbstractMigrator.shutdownAllNow();
	}

	protected void showModal(String title,String message) {
		final DesktopWindow dw = ApplicationManager
				.getInstance().getApplication("Desktop");
		final BlockingDialog blocker = new BlockingDialog(title,
				1, message, null,
				new String[0], dw);
		BLOCKER = blocker;
		// Dialogs raised through appContext are parented to the blocker while it is open.
		appContext.setDialogParent(BLOCKER.getUI());
		SwingUtilities.invokeLater(new Runnable() {

			public void run() {
				// The dialog is shown later on the event thread; it is skipped if closeModal
				// already ran or a newer showModal has replaced BLOCKER.
				if (BLOCKER != blocker || blocker.isDisposed()) {
					return;
				}
				dw.setCursor(Cursor.WAIT_CURSOR);
				blocker.setVisible(true);
			}

		});
	}

	protected void closeModal() {
		if (BLOCKER == null || BLOCKER.isDisposed()) {
			return;
		}
		DesktopWindow dw = ApplicationManager.getInstance()
				.getApplication("Desktop");
		dw.setCursor(Cursor.DEFAULT_CURSOR);
		BLOCKER.setDefaultCloseOperation(DesktopWindow.DISPOSE_ON_CLOSE);
		BLOCKER.dispose();
		BLOCKER = null;
		appContext.setDialogParent(null);
	}
}
