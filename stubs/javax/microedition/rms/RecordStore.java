// Stand-in for the J2ME layer (javax.microedition) as adapted for Android: not the real API, only what this game calls.
package javax.microedition.rms;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.midlet.MIDlet;

/**
 * A record store kept as one file in the app's private storage, so it outlives the activity.
 * Record IDs start at 1 and each change is written at once. As in J2ME, opening an open store
 * hands back the same object, it stays open until closed as often as it was opened, and an open
 * store can't be deleted.
 */
public class RecordStore {
	private static final Map<File, RecordStore> open = new HashMap<>();
	private final File file;
	private final List<byte[]> records = new ArrayList<>();
	private int openCount;

	private RecordStore(File file) {
		this.file = file;
	}

	private static File fileOf(String name) {
		return new File(MIDlet.current.getFilesDir(), name + ".rms");
	}

	public static RecordStore openRecordStore(String name, boolean createIfNecessary) throws RecordStoreException {
		RecordStore store = open.get(fileOf(name));
		if (store != null) {
			store.openCount++;
			return store;
		}
		store = new RecordStore(fileOf(name));
		try {
			if (store.file.exists()) {
				try (DataInputStream in = new DataInputStream(new FileInputStream(store.file))) {
					for (int n = in.readInt(); n > 0; n--) {
						byte[] record = new byte[in.readInt()];
						in.readFully(record);
						store.records.add(record);
					}
				}
			} else if (createIfNecessary) {
				store.save();
			} else {
				throw new RecordStoreNotFoundException(name);
			}
		} catch (IOException e) {
			throw new RecordStoreException(e.toString());
		}
		store.openCount = 1;
		open.put(store.file, store);
		return store;
	}

	public static void deleteRecordStore(String name) throws RecordStoreException {
		if (open.containsKey(fileOf(name))) {
			throw new RecordStoreException(name + " is open");
		}
		if (!fileOf(name).delete()) {
			throw new RecordStoreNotFoundException(name);
		}
	}

	public int getNumRecords() {
		return records.size();
	}

	public int addRecord(byte[] data, int offset, int numBytes) throws RecordStoreException {
		records.add(Arrays.copyOfRange(data, offset, offset + numBytes));
		save();
		return records.size();
	}

	public void setRecord(int recordId, byte[] data, int offset, int numBytes) throws RecordStoreException {
		check(recordId);
		records.set(recordId - 1, Arrays.copyOfRange(data, offset, offset + numBytes));
		save();
	}

	public byte[] getRecord(int recordId) throws RecordStoreException {
		check(recordId);
		return records.get(recordId - 1).clone();
	}

	public void closeRecordStore() {
		if (--openCount == 0) {
			open.remove(file);
		}
	}

	private void check(int recordId) throws RecordStoreException {
		if (recordId < 1 || recordId > records.size()) {
			throw new RecordStoreException("invalid record ID " + recordId);
		}
	}

	private void save() throws RecordStoreException {
		try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
			out.writeInt(records.size());
			for (byte[] record : records) {
				out.writeInt(record.length);
				out.write(record);
			}
		} catch (IOException e) {
			throw new RecordStoreException(e.toString());
		}
	}
}
