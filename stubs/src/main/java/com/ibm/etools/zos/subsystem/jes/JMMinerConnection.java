package com.ibm.etools.zos.subsystem.jes;

/** Stand-in for the job monitor connection through the host's miner, of the level {@code jes.minerLevel}. */
public class JMMinerConnection extends JMConnection {

	JMMinerConnection(JESSubSystem jes) {
		super(jes);
	}

	/** Whether the miner's level is the given one (such as "9.3") or later. */
	public boolean isMinerSince(String level) {
		String[] mine = jes.getSetting("jes.minerLevel", "9.3").split("\\."); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		String[] wanted = level.split("\\."); //$NON-NLS-1$
		for (int i = 0; i < Math.max(mine.length, wanted.length); i++) {
			int a = i < mine.length ? Integer.parseInt(mine[i]) : 0;
			int b = i < wanted.length ? Integer.parseInt(wanted[i]) : 0;
			if (a != b) {
				return a > b;
			}
		}
		return true;
	}
}
