/*
 * Each call of executeIndeterminate queues its batch on a single daemon thread, so batches run one
 * after another in the order they were submitted. The worker thread never changes Swing components
 * directly: it posts the dialog changes (show, each task's label and bar mode, hide) through
 * invokeLater, and the event thread applies them in that order.
 */
package quadaro.ui.tasks;

import java.awt.BorderLayout;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * Runs tasks in order on one background thread while a small dialog over the owner shows the
 * title, the running task's name and a progress bar. Calls made while tasks run wait their turn.
 */
public class TaskManager {

	private JFrame owner;

	private JDialog dialog;

	private JLabel label = new JLabel(" ");

	private JProgressBar progressBar = new JProgressBar();

	/**
	 * One thread keeps batches strictly one after another, and as a daemon it does not keep the
	 * JVM alive once the windows close.
	 */
	private ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {

		@Override
		public Thread newThread(Runnable runnable) {
			Thread thread = new Thread(runnable, "TaskManager");
			thread.setDaemon(true);
			return thread;
		}
	});

	public TaskManager(JFrame owner) {

		this.owner = owner;

		JPanel panel = new JPanel(new BorderLayout(5, 5));
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		panel.add(label, BorderLayout.NORTH);
		panel.add(progressBar, BorderLayout.CENTER);

		dialog = new JDialog(owner);
		// The user can't close the dialog; only the last invokeLater of a batch hides it.
		dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		dialog.add(panel);
		dialog.setSize(300, 100);
	}

	public void executeIndeterminate(final String title, final Task[] tasks) {

		executor.execute(new Runnable() {

			@Override
			public void run() {

				SwingUtilities.invokeLater(new Runnable() {

					@Override
					public void run() {
						dialog.setTitle(title);
						dialog.setLocationRelativeTo(owner);
						dialog.setVisible(true);
					}
				});

				for (final Task task : tasks) {

					SwingUtilities.invokeLater(new Runnable() {

						@Override
						public void run() {
							label.setText(task.name);
							progressBar.setIndeterminate(task.indeterminate);
						}
					});

					try {
						// A failing task is printed and skipped, so the remaining tasks still run
						// and the dialog is still hidden.
						task.work();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				SwingUtilities.invokeLater(new Runnable() {

					@Override
					public void run() {
						dialog.setVisible(false);
					}
				});
			}
		});
	}

}
