package quadaro.ui;

import quadaro.viz.core.IVisualization;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Parameter form of a visualization. The visualizations declare no parameters, so it holds one
 * "Update" button that tells every listener.
 */
public class ParameterPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private List<ParameterListener> listeners = new Vector<ParameterListener>();

	public ParameterPanel(IVisualization viz) {

		setLayout(new FlowLayout(FlowLayout.LEFT));

		JButton update = new JButton("Update");
		update.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				for (ParameterListener listener : listeners) {
					listener.changed();
				}
			}
		});
		add(update);
	}

	public void addParameterListener(ParameterListener listener) {
		listeners.add(listener);
	}

}
