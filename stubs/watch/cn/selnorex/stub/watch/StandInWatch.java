/*
 * A stand-in for the watch: the device the app talks to over Bluetooth LE, which can't be had
 * here. It offers the watch's GATT services (8001/8003 for commands, 8002 for answers, 1531/1532
 * for OTA), joins the packets the app writes into frames, keeps what is set and answers queries
 * from that state (a setting never set from its own default) and from the records a run hands it,
 * in the frames the app's leaves read. It acknowledges sets and answers nothing it is not asked
 * (but the frames a run has it start), nor any command it does not know. A run
 * joins it to Robolectric's Bluetooth shadows (see the tests' WatchLink).
 */
package cn.selnorex.stub.watch;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

public class StandInWatch {

    public static final int PACKET_SIZE = 20;
    /** the switch of the HRV measurement (SwitchSetting's mood switch) */
    private static final int MOOD_SWITCH = 21;

    private static UUID uuid(int shortUuid) {
        return UUID.fromString(String.format("%08x-0000-1000-8000-00805f9b34fb", shortUuid));
    }

    private static final UUID CCCD = uuid(0x2902);

    public final String mac;
    public final String name;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final BluetoothGattCharacteristic c8001 = characteristic(0x8001, BluetoothGattCharacteristic.PROPERTY_WRITE);
    private final BluetoothGattCharacteristic c8002 = characteristic(0x8002, BluetoothGattCharacteristic.PROPERTY_NOTIFY);
    private final BluetoothGattCharacteristic c8003 = characteristic(0x8003, BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE);
    private final BluetoothGattCharacteristic c1531 = characteristic(0x1531,
            BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY);
    private final BluetoothGattCharacteristic c1532 = characteristic(0x1532, BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE);
    private final List<BluetoothGattService> services = new ArrayList<>();

    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private final ByteArrayOutputStream frame = new ByteArrayOutputStream();

    // what the watch keeps
    private final String watchId;
    /** the NB watch's IMEI: 15 digits, made from its address as its ID is */
    private final String imei;
    private final byte[] softVersion = {1, 2, 5};
    private int battery = 80;
    /** "80" settings, by command: the content last set */
    private final Map<Integer, byte[]> settings80 = new HashMap<>();
    /** "6E" settings, by command: the payload last set */
    private final Map<Integer, byte[]> settings6E = new HashMap<>();
    private final List<byte[]> reminders = new ArrayList<>();
    /** "80" date reminders: type year(2) month day hour min cycle enable, then the text */
    private final List<byte[]> dateReminders = new ArrayList<>();
    /** "80" switches, a bit each (SwitchSetting's order) */
    private long switches;
    private final List<long[]> heartRates = new ArrayList<>();
    private final List<long[]> sports = new ArrayList<>();
    private final List<long[]> sleeps = new ArrayList<>();
    /** workouts: start, end, type, steps, calories, distance, minutes, heart rate, stride, speed, lap time */
    private final List<long[]> workouts = new ArrayList<>();
    /** HRV records: time, fatigue, emotion */
    private final List<long[]> moods = new ArrayList<>();
    /** what the watch's sensor reads of its wearer's HRV when measuring: fatigue, emotion */
    private final int[] wearerHrv = {30, 70};
    /** preset answers, in their order on the watch */
    private final List<String> replies = new ArrayList<>();
    /** the phone book: number, 0, name */
    private final List<byte[]> contacts = new ArrayList<>();
    /** the cards of the wallet: bank(1) type(1) default(1) code */
    private final List<byte[]> cards = new ArrayList<>();
    /** where each hand stands, in steps (by the hand's number) */
    private final int[] hands = new int[4];
    /** custom watch faces, slot 1 first: crc(2) then the layout set */
    private final List<byte[]> faces = new ArrayList<>();
    /** custom dial pointers: time(2) type(1) length(1) text */
    private final List<byte[]> dialPointers = new ArrayList<>();

    // the image under transfer, and the images taken
    private int imageSize;
    private int imageCrc;
    private final ByteArrayOutputStream image = new ByteArrayOutputStream();
    private final List<byte[]> images = new ArrayList<>();

    public StandInWatch(String mac, String name) {
        this.mac = mac;
        this.name = name;
        this.watchId = "W" + mac.replace(":", "");
        this.imei = String.format("86%013d", Long.parseLong(mac.replace(":", ""), 16) % 10000000000000L);
        BluetoothGattService service = new BluetoothGattService(uuid(0x8000), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(c8001);
        service.addCharacteristic(c8002);
        service.addCharacteristic(c8003);
        BluetoothGattService ota = new BluetoothGattService(uuid(0x1530), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        ota.addCharacteristic(c1531);
        ota.addCharacteristic(c1532);
        services.add(service);
        services.add(ota);
        // what a new watch holds: user (sex, age, height, weight), name, sleep time
        settings80.put(0x30, new byte[]{0, 30, (byte) 170, 70, 0});
        settings80.put(0x32, new byte[16]);
        settings80.put(0x58, new byte[]{22, 0, 7, 0, 0x7F});
        // unit (metric)
        settings80.put(0x0C, new byte[]{0});
        putDefaults();
    }

    /**
     * what a new or reset watch holds: goals (steps, kcal, km, sleep hours, active minutes), time
     * surface (24 h), brightness, vibrations (one pulse for each notice), language, vibration
     * strength, snooze minutes, do not disturb (off, 22:00-7:00), power-off mode, text size,
     * analog mode, screen seconds, keys (none), usage habit, automatic heart rate (off), its
     * alarm (off, 50-150), inactivity alert (off, every day, 60 min, 9:00-18:00), calories type,
     * sport and sleep mode
     */
    private void putDefaults() {
        settings80.put(0x50, concat(bytes(7000, 4), bytes(350, 4), bytes(5, 4), bytes(8, 4), bytes(60, 4)));
        settings80.put(0x05, new byte[]{0, 1, 0, 0, 0, 0, 0, 0});
        settings80.put(0x07, new byte[]{3});
        settings80.put(0x0A, new byte[]{1, 0, 1, 1, 1, 1, 1, 1});
        settings80.put(0x0B, new byte[]{0});
        settings80.put(0x10, new byte[]{2});
        settings80.put(0x14, new byte[]{10});
        settings80.put(0x15, new byte[]{0, 22, 0, 7, 0});
        settings80.put(0x17, new byte[]{0});
        settings80.put(0x19, new byte[]{1});
        settings80.put(0x21, new byte[]{0, 0});
        settings80.put(0x25, bytes(5, 2));
        settings80.put(0x2E, new byte[]{-1, -1, -1});
        settings80.put(0x31, new byte[]{0});
        settings80.put(0x5C, new byte[]{0});
        settings80.put(0x5D, new byte[]{0, 50, (byte) 150});
        settings80.put(0x5E, new byte[]{0, 0x7F, 60, 9, 0, 18, 0});
        settings80.put(0x60, new byte[]{0});
        settings80.put(0x51, new byte[]{0});
    }

    private static BluetoothGattCharacteristic characteristic(int shortUuid, int properties) {
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(uuid(shortUuid), properties,
                BluetoothGattCharacteristic.PERMISSION_WRITE | BluetoothGattCharacteristic.PERMISSION_READ);
        if ((properties & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
            characteristic.addDescriptor(new BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_WRITE));
        }
        return characteristic;
    }

    public List<BluetoothGattService> services() {
        return services;
    }

    // ---- what a run hands the watch, and reads back

    /** a heart-rate record: time in seconds, beats per minute */
    public void addHeartRate(long time, int value) {
        heartRates.add(new long[]{time, value});
    }

    /** a sport record: time in seconds, steps, calories, distance in metres, active minutes */
    public void addSport(long time, int steps, int calories, int distance, int minutes) {
        sports.add(new long[]{time, steps, calories, distance, minutes});
    }

    /** a workout: start and end in seconds, its type, then what the watch counted and measured */
    public void addWorkout(long start, long end, int type, int steps, int calories, int distance, int minutes, int heartRate,
                           int stride, int speed, int lapTime) {
        workouts.add(new long[]{start, end, type, steps, calories, distance, minutes, heartRate, stride, speed, lapTime});
    }

    public void addSleep(long time, int type) {
        sleeps.add(new long[]{time, type});
    }

    /** the sleep records held: time, type */
    public List<long[]> getSleeps() {
        return sleeps;
    }

    public byte[] getSetting80(int command) {
        return settings80.get(command);
    }

    public byte[] getSetting6E(int command) {
        return settings6E.get(command);
    }

    /** the "80" date reminders kept: type year(2) month day hour min cycle enable, then the text */
    public List<byte[]> getDateReminders() {
        return dateReminders;
    }

    /** the "80" switches kept, a bit each (SwitchSetting's order: 4 incoming call, 5 missed call, 6 SMS, ...) */
    public long getSwitches() {
        return switches;
    }

    /** the custom watch faces kept, slot 1 first: crc(2), then the layout (protocol type, style, pointer style, coordinates) */
    public List<byte[]> getFaces() {
        return faces;
    }

    /** the custom dial pointers kept: time(2) type(1) length(1) text */
    public List<byte[]> getDialPointers() {
        return dialPointers;
    }

    /** the HRV records: time, fatigue, emotion */
    public List<long[]> getMoods() {
        return moods;
    }

    public List<String> getReplies() {
        return replies;
    }

    /** the phone book: number, 0, name */
    public List<byte[]> getContacts() {
        return contacts;
    }

    /** the wallet's cards: bank(1) type(1) default(1) code */
    public List<byte[]> getCards() {
        return cards;
    }

    /** where the hand stands, in steps */
    public int getHand(int hand) {
        return hands[hand];
    }

    public List<byte[]> getImages() {
        return images;
    }

    // ---- the link

    /**
     * The watch's end of a GATT link: it sees what the app writes, then hands each callback on to
     * the app's {@code callback}.
     */
    public BluetoothGattCallback link(BluetoothGatt gatt, final BluetoothGattCallback callback) {
        this.gatt = gatt;
        this.app = callback;
        frame.reset();
        return new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                callback.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                callback.onServicesDiscovered(g, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
                callback.onDescriptorWrite(g, descriptor, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
                onWrite(characteristic.getUuid(), characteristic.getValue().clone());
                callback.onCharacteristicWrite(g, characteristic, status);
            }
        };
    }

    private void notify(final BluetoothGattCharacteristic characteristic, byte[] data) {
        for (int start = 0; start < data.length; start += PACKET_SIZE) {
            final byte[] packet = Arrays.copyOfRange(data, start, Math.min(data.length, start + PACKET_SIZE));
            handler.post(new Runnable() {
                @Override
                public void run() {
                    characteristic.setValue(packet);
                    app.onCharacteristicChanged(gatt, characteristic);
                }
            });
        }
    }

    private void onWrite(UUID uuid, byte[] packet) {
        if (uuid.equals(c1531.getUuid())) {
            onOtaControl(packet);
        } else if (uuid.equals(c1532.getUuid())) {
            image.write(packet, 0, packet.length);
        } else if (packet.length > 0) {
            if (frame.size() == 0 && packet[0] != 0x6F && packet[0] != 0x6E) {
                return;
            }
            frame.write(packet, 0, packet.length);
            byte[] bytes = frame.toByteArray();
            if (bytes[0] == 0x6E && packet[packet.length - 1] == (byte) 0x8F) {
                frame.reset();
                on6E(bytes[2] & 0xFF, Arrays.copyOfRange(bytes, 3, bytes.length - 1));
            } else if (bytes[0] == 0x6F && bytes.length >= 5 && bytes.length >= 6 + le(bytes, 3, 2)) {
                frame.reset();
                on80(bytes[1] & 0xFF, bytes[2] & 0xFF, Arrays.copyOfRange(bytes, 5, 5 + (int) le(bytes, 3, 2)));
            }
        }
    }

    // ---- "80" frames: 6F cmd action len(2) content 8F

    /**
     * Settings of the app's own commands (PBluetooth's: time, watch face, brightness, vibrations,
     * language, unit, snooze, do not disturb, time zone, goals, alarms, weather, messages, ...)
     * and of the leaves that set one content (user, usage habit, name, auto sleep, calories
     * type, the hands turning, the hands' time): 0x71 keeps the content, 0x70 answers it.
     */
    private static final List<Integer> PROJECT_SETTINGS = Arrays.asList(0x04, 0x05, 0x07, 0x0A, 0x0B, 0x0C, 0x0E, 0x10,
            0x14, 0x15, 0x17, 0x18, 0x19, 0x21, 0x25, 0x2E, 0x30, 0x31, 0x32, 0x50, 0x51, 0x58, 0x5C, 0x5D, 0x5E, 0x60,
            0x77, 0x7A, 0x7B, 0x7C, 0x93, 0x94, 0xB8, 0xBA);

    private void on80(int command, int action, byte[] content) {
        if (command == 0x1E && content.length >= 4) {
            onFace(action, content);
            return;
        }
        if (command == 0x2D && content.length > 0) {
            onDialPointer(action, content);
            return;
        }
        if (command == 0xB8 && action == 0x70) {
            // the hands unlocked: status 0, no ciphertext
            answer80(command, 0x80, new byte[]{0, 0});
            return;
        }
        boolean isSetting = PROJECT_SETTINGS.contains(command);
        if (action == 0x71) {
            if (isSetting) {
                settings80.put(command, content);
            } else if (command == 0x53) {
                sports.clear();
            } else if (command == 0x55) {
                sleeps.clear();
            } else if (command == 0x5A) {
                heartRates.clear();
            } else if (command == 0x69) {
                moods.clear();
            } else if (command == 0x68) {
                workouts.clear();
            } else if (command == 0xB6 && content.length >= 4) {
                // hand, clockwise, steps(2)
                hands[content[0]] += (content[1] != 0 ? 1 : -1) * (int) le(content, 2, 2);
            } else if (command == 0xD5 && content.length > 4) {
                // A0 starts the book, A1 goes on, A2 ends it, A3 is a book of one
                if (content[0] == (byte) 0xA0 || content[0] == (byte) 0xA3) {
                    contacts.clear();
                }
                contacts.add(Arrays.copyOfRange(content, 4, content.length));
            } else if (command == 0xDB && content.length >= 6) {
                setReply(content[1], (int) le(content, 4, 2), new String(content, 6, content.length - 6, StandardCharsets.UTF_8));
            } else if (command == 0xE7 && content.length >= 4) {
                setCard(content);
            } else if (command == 0x0D) {
                restoreFactory();
            } else if (command == 0x90 && content.length > 0) {
                setSwitches(content);
            } else if ((command == 0x95 || command == 0x97) && content.length > 0) {
                setDateReminder(content, command == 0x95 ? 9 : 10);
            } else if (command == 0xF0) {
                // the Lemovt watches' bind
                settings80.put(command, content);
            } else {
                return;
            }
            answer80(0x01, 0x81, new byte[]{(byte) command, 0});
        } else if (action == 0x70) {
            if (isSetting) {
                if (settings80.containsKey(command)) {
                    answer80(command, 0x80, settings80.get(command));
                }
            } else if (command == 0x02) {
                answer80(command, 0x80, watchId.getBytes(StandardCharsets.US_ASCII));
            } else if (command == 0x03) {
                answer80(command, 0x80, version().getBytes(StandardCharsets.US_ASCII));
            } else if (command == 0xF2 && content.length > 0) {
                // the Lemovt watches' version (1, then a NUL) or model (0)
                answer80(command, 0x80, concat(content, (content[0] == 1 ? version() + "\0" : model()).getBytes(StandardCharsets.US_ASCII)));
            } else if (command == 0xF1) {
                // the Lemovt watches' display (the user and the time set before it, when given): battery at 5,
                // switches(4) at 6, step goal in hundreds(3) at 10, steps(3) at 15, calories(3) at 18
                long[] day = day();
                answer80(command, 0x80, concat(new byte[5], new byte[]{(byte) battery}, bytes(switches, 4),
                        bytes(le(settings80.get(0x50), 0, 4) / 100, 3), new byte[2], bytes(day[1], 3), bytes(day[2], 3)));
            } else if (command == 0x1A) {
                answer80(command, 0x80, imei.getBytes(StandardCharsets.US_ASCII));
            } else if (command == 0x08) {
                answer80(command, 0x80, new byte[]{(byte) battery});
            } else if (command == 0x90) {
                answer80(command, 0x80, bytes(switches, 4));
            } else if (command == 0x91) {
                answer80(command, 0x80, new byte[]{(byte) dateReminders.size()});
            } else if (command == 0x92) {
                // set up: its time set ("80" or "6E"), or bound as the Lemovt watches are
                boolean isSetUp = settings80.containsKey(0x04) || settings80.containsKey(0xF0) || settings6E.containsKey(0x15);
                answer80(command, 0x80, new byte[]{(byte) (isSetUp ? 1 : 0)});
            } else if (command == 0x52) {
                // counts: sport, sleep, heart rate, blood pressure, mood
                answer80(command, 0x80, concat(bytes(sports.size(), 2), bytes(sleeps.size(), 2), bytes(heartRates.size(), 2),
                        bytes(0, 2), bytes(moods.size(), 2)));
            } else if (command == 0x57) {
                // the display: steps, calories, distance, sleep, active minutes of the records held, the last heart rate
                long[] day = day();
                long heartRate = heartRates.isEmpty() ? 0 : heartRates.get(heartRates.size() - 1)[1];
                answer80(command, 0x80, concat(bytes(day[1], 4), bytes(day[2], 4), bytes(day[3], 4), bytes(0, 4), bytes(day[4], 4),
                        bytes(heartRate, 4)));
            } else if (command == 0x5F || command == 0x67) {
                // a frame a record: index(2), then an HRV record's time(4) fatigue(2) emotion(2), or a workout's start(4)
                // steps(4) calories(4) distance(4) minutes(4) heart rate(4) end(4) type(1) stride(4) speed(4) lap time(4)
                List<long[]> records = command == 0x5F ? moods : workouts;
                for (int i = 0; i < records.size(); i++) {
                    long[] r = records.get(i);
                    answer80(command, 0x80, command == 0x5F ? concat(bytes(i + 1, 2), bytes(r[0], 4), bytes(r[1], 2), bytes(r[2], 2))
                            : concat(bytes(i + 1, 2), bytes(r[0], 4), bytes(r[3], 4), bytes(r[4], 4), bytes(r[5], 4), bytes(r[6], 4),
                            bytes(r[7], 4), bytes(r[1], 4), new byte[]{(byte) r[2]}, bytes(r[8], 4), bytes(r[9], 4), bytes(r[10], 4)));
                }
            } else if (command == 0xDA) {
                // the number of preset answers, then the CRC of each
                ByteArrayOutputStream answer = new ByteArrayOutputStream();
                answer.write(replies.size());
                for (String reply : replies) {
                    answer.write(bytes(replyCrc(reply), 2), 0, 2);
                }
                answer80(command, 0x80, answer.toByteArray());
            } else if (command == 0xDB && content.length > 0) {
                // mode 0 all the preset answers, mode 1 those of the CRCs listed: a frame each, number(1) CRC(2) text
                int number = 0;
                for (String reply : replies) {
                    boolean isAsked = content[0] == 0;
                    for (int i = 1; i + 1 < content.length; i += 2) {
                        isAsked |= le(content, i, 2) == replyCrc(reply);
                    }
                    if (isAsked) {
                        answer80(command, 0x80, concat(new byte[]{(byte) ++number}, bytes(replyCrc(reply), 2),
                                reply.getBytes(StandardCharsets.UTF_8)));
                    }
                }
            } else if (command == 0xE6) {
                // the wallet: the number of bank cards, then of traffic cards
                int bank = 0;
                for (byte[] card : cards) {
                    bank += card[0];
                }
                answer80(command, 0x80, new byte[]{(byte) bank, (byte) (cards.size() - bank)});
            } else if (command == 0x56 || command == 0x5B) {
                // the 38I watches' heart rates, a frame a record: 0 (a value follows) index(2) time(4) value(4);
                // their sleep: index(2) time(4) type(1); then an acknowledgement ends them
                List<long[]> records = command == 0x56 ? heartRates : sleeps;
                for (int i = 0; i < records.size(); i++) {
                    long[] r = records.get(i);
                    answer80(command, 0x80, command == 0x56 ? concat(new byte[1], bytes(i + 1, 2), bytes(r[0], 4), bytes(r[1], 4))
                            : concat(bytes(i + 1, 2), bytes(r[0], 4), new byte[]{(byte) r[1]}));
                }
                answer80(0x01, 0x81, new byte[]{(byte) command, 0});
            } else if (command == 0x59) {
                answer80(command, 0x80, bytes(heartRates.size(), 2));
            } else if (command == 0x66) {
                answer80(command, 0x80, bytes(workouts.size(), 2));
            } else if ((command == 0x54 && sports.isEmpty()) || (command == 0x64 && sleeps.isEmpty())
                    || (command == 0x65 && heartRates.isEmpty())) {
                // no records: an acknowledgement
                answer80(0x01, 0x81, new byte[]{(byte) command, 0});
            } else if (command == 0x54) {
                // a frame a record: index(2) time(4) steps(4) calories(4) distance(4) minutes(2)
                for (int i = 0; i < sports.size(); i++) {
                    long[] r = sports.get(i);
                    answer80(command, 0x80, concat(bytes(i + 1, 2), bytes(r[0], 4), bytes(r[1], 4), bytes(r[2], 4), bytes(r[3], 4),
                            bytes(r[4], 2)));
                }
            } else if (command == 0x64 || command == 0x65) {
                // a frame a record: index(2) time(4) sleep type or heart rate(1)
                List<long[]> records = command == 0x64 ? sleeps : heartRates;
                for (int i = 0; i < records.size(); i++) {
                    answer80(command, 0x80, concat(bytes(i + 1, 2), bytes(records.get(i)[0], 4), new byte[]{(byte) records.get(i)[1]}));
                }
            } else if (command == 0x95 || command == 0x97) {
                for (int i = 0; i < dateReminders.size(); i++) {
                    answer80(command, 0x80, concat(new byte[]{(byte) (i + 1)}, dateReminders.get(i)));
                }
            } else if (command == 0x61) {
                // heart rate from the index asked for (1 = the first), up to three records a frame:
                // index(2) time(4) value(1)
                int from = Math.max(1, (int) le(content, 0, content.length));
                for (int index = from; index <= heartRates.size(); index += 3) {
                    ByteArrayOutputStream records = new ByteArrayOutputStream();
                    for (int i = index; i < index + 3 && i <= heartRates.size(); i++) {
                        long[] record = heartRates.get(i - 1);
                        records.write(bytes(i, 2), 0, 2);
                        records.write(bytes(record[0], 4), 0, 4);
                        records.write((int) record[1]);
                    }
                    answer80(command, 0x80, records.toByteArray());
                }
            }
        }
    }

    /** the day's sums of the sport records held: 0, steps, calories, distance, active minutes */
    private long[] day() {
        long[] day = new long[5];
        for (long[] r : sports) {
            for (int i = 1; i < 5; i++) {
                day[i] += r[i];
            }
        }
        return day;
    }

    /** the model, as the watch's name begins */
    private String model() {
        return name.split(" ")[0];
    }

    /** the firmware's version: the 38I watches ("Yogg Hr", "ITING C3") tell it in numbers and dots */
    private String version() {
        if (name.startsWith("Yogg Hr") || name.startsWith("ITING C3")) {
            return softVersion[0] + "." + softVersion[1] + "." + softVersion[2];
        }
        return "A" + softVersion[0] + "." + softVersion[1] + "_B" + softVersion[2] + "_N" + softVersion[0] + "." + softVersion[1];
    }

    /**
     * Custom watch faces: 0 protocol crc(2) asks where the face would go, 1 protocol isOTA crc(2)
     * layout sets it, 2 protocol isOTA crc(2) deletes it. The answer to a read or a set is the
     * face's number(1) and the address(4) its image goes to; a face the watch holds already
     * needs no image: number 0, address FFFFFFFF.
     */
    private void onFace(int action, byte[] content) {
        int operation = content[0];
        byte[] crc = Arrays.copyOfRange(content, operation == 0 ? 2 : 3, operation == 0 ? 4 : 5);
        int slot = faces.size() - 1;
        while (slot >= 0 && !Arrays.equals(Arrays.copyOf(faces.get(slot), 2), crc)) {
            slot--;
        }
        if (action == 0x71 && operation == 2) {
            if (slot >= 0) {
                faces.remove(slot);
            }
            answer80(0x01, 0x81, new byte[]{0x1E, 0});
            return;
        }
        if (action == 0x71 && operation == 1) {
            byte[] face = Arrays.copyOfRange(content, 3, content.length);
            if (slot < 0) {
                faces.add(face);
                slot = faces.size() - 1;
            }
            faces.set(slot, face);
        } else if (slot >= 0) {
            answer80(0x1E, 0x80, concat(new byte[]{0}, bytes(0xFFFFFFFFL, 4)));
            return;
        } else {
            slot = faces.size();
        }
        answer80(0x1E, 0x80, concat(new byte[]{(byte) (slot + 1)}, bytes(0x00200000L + 0x20000L * slot, 4)));
    }

    /** custom dial pointers: 0 count, 1 read, 2 add, 3 change (old time, then the pointer), 4 delete, 5 delete all */
    private void onDialPointer(int action, byte[] content) {
        int operation = content[0];
        byte[] pointer = Arrays.copyOfRange(content, operation == 3 ? 3 : 1, content.length);
        if (action == 0x70 && operation == 0) {
            answer80(0x2D, 0x80, new byte[]{(byte) dialPointers.size()});
            return;
        } else if (action == 0x70) {
            answer80(0x2D, 0x80, concat(dialPointers.toArray(new byte[0][])));
            return;
        } else if (operation == 2) {
            dialPointers.add(pointer);
        } else if (operation == 5) {
            dialPointers.clear();
        }
        for (int i = dialPointers.size() - 1; i >= 0 && (operation == 3 || operation == 4); i--) {
            byte[] kept = dialPointers.get(i);
            if (operation == 4 && Arrays.equals(kept, pointer)) {
                dialPointers.remove(i);
            } else if (operation == 3 && kept[0] == content[1] && kept[1] == content[2]) {
                dialPointers.set(i, pointer);
            }
        }
        answer80(0x01, 0x81, new byte[]{0x2D, 0});
    }

    /** {1, switch, on} sets one switch, {0, bitmap...} all of them */
    private void setSwitches(byte[] content) {
        if (content[0] == 1 && content.length >= 3) {
            switches = content[2] != 0 ? switches | (1L << content[1]) : switches & ~(1L << content[1]);
        } else {
            switches = le(content, 1, content.length - 1);
        }
        if ((switches & (1L << MOOD_SWITCH)) != 0) {
            // an HRV measurement: a record now, then the switch goes off again
            long now = System.currentTimeMillis();
            // the watch's clock: its local time, counted as if at UTC+8
            moods.add(new long[]{(now - 8 * 3600_000L + TimeZone.getDefault().getOffset(now)) / 1000, wearerHrv[0], wearerHrv[1]});
            switches &= ~(1L << MOOD_SWITCH);
        }
    }

    /** operation 0 adds the text, 1 changes the one of the CRC, 2 deletes it */
    private void setReply(int operation, int crc, String text) {
        int at = replies.size() - 1;
        while (at >= 0 && replyCrc(replies.get(at)) != crc) {
            at--;
        }
        if (operation == 0) {
            replies.add(text);
        } else if (at >= 0 && operation == 1) {
            replies.set(at, text);
        } else if (at >= 0) {
            replies.remove(at);
        }
    }

    /** a preset answer's CRC: of its UTF-16LE text */
    private static int replyCrc(String reply) {
        return crc16(reply.getBytes(StandardCharsets.UTF_16LE));
    }

    /** bank(1) operation(1: 0 add, 2 delete) type(1) default(1) code */
    private void setCard(byte[] content) {
        byte[] card = concat(new byte[]{content[0]}, Arrays.copyOfRange(content, 2, content.length));
        for (int i = cards.size() - 1; i >= 0; i--) {
            if (cards.get(i)[0] == card[0] && Arrays.equals(Arrays.copyOfRange(cards.get(i), 3, cards.get(i).length),
                    Arrays.copyOfRange(card, 3, card.length))) {
                cards.remove(i);
            }
        }
        if (content[1] == 0) {
            cards.add(card);
        }
    }

    private void restoreFactory() {
        settings80.keySet().retainAll(Arrays.asList(0x30, 0x32, 0x58));
        putDefaults();
        switches = 0;
        dateReminders.clear();
        sports.clear();
        sleeps.clear();
        heartRates.clear();
        faces.clear();
        dialPointers.clear();
        moods.clear();
        workouts.clear();
        replies.clear();
        contacts.clear();
    }

    /**
     * operation 0 add, 1 change (old record, new record and text), 2 delete, 3 delete all; a
     * record of size bytes (0x97's has the vibration after the others)
     */
    private void setDateReminder(byte[] content, int size) {
        int operation = content[0];
        byte[] record = Arrays.copyOfRange(content, 1, Math.min(content.length, 1 + size));
        if (operation == 0) {
            dateReminders.add(Arrays.copyOfRange(content, 1, content.length));
        } else if (operation == 3) {
            dateReminders.clear();
        }
        for (int i = dateReminders.size() - 1; i >= 0 && (operation == 1 || operation == 2); i--) {
            if (Arrays.equals(Arrays.copyOf(dateReminders.get(i), size), record)) {
                if (operation == 1) {
                    dateReminders.set(i, Arrays.copyOfRange(content, 1 + size, content.length));
                } else {
                    dateReminders.remove(i);
                }
            }
        }
    }

    /**
     * A frame the watch starts by itself, as its keys send it (SOS, a quick reply, find phone, music
     * and camera keys): 6F cmd action len(2) content 8F.
     */
    public void sendOwnFrame(int command, int action, byte[] content) {
        answer80(command, action, content);
    }

    private void answer80(int command, int action, byte[] content) {
        byte[] data = new byte[content.length + 6];
        data[0] = 0x6F;
        data[1] = (byte) command;
        data[2] = (byte) action;
        System.arraycopy(bytes(content.length, 2), 0, data, 3, 2);
        System.arraycopy(content, 0, data, 5, content.length);
        data[data.length - 1] = (byte) 0x8F;
        notify(c8002, data);
    }

    // ---- "6E" frames: 6E 01 cmd payload 8F

    /** a new "6E" watch's goals, by their type: 1 calories, 2 distance in metres, 5 steps, 6 sleep minutes */
    private static final long[] GOALS_6E = {0, 350, 5000, 0, 0, 7000, 480};

    private void on6E(int command, byte[] payload) {
        switch (command) {
            case 0x03: // version: the part asked for
                int type = payload.length > 0 ? payload[0] : 0x09;
                if (type == 0x02) {
                    answer6E(type, name.getBytes(StandardCharsets.US_ASCII));
                } else if (type == 0x04) {
                    answer6E(type, watchId.getBytes(StandardCharsets.US_ASCII));
                } else if (type == 0x08) {
                    answer6E(type, "H1.0".getBytes(StandardCharsets.US_ASCII));
                } else {
                    answer6E(0x09, softVersion);
                }
                return;
            case 0x04:
                answer6E(0x04, watchId.getBytes(StandardCharsets.US_ASCII));
                return;
            case 0x0F:
                answer6E(0x00, new byte[]{(byte) battery});
                return;
            case 0x14: // user info, as set by 0x0C
                byte[] user = settings6E.get(0x0C);
                answer6E(0x0B, user != null ? user : new byte[]{0, (byte) 0xC6, 0x07, 1, 1, (byte) 170, 0x58, 0x1B});
                return;
            case 0x34: // time format and unit: FF asks for them (a new watch: 24 h, km)
                if (payload.length > 0 && payload[0] == (byte) 0xFF) {
                    byte[] flags = settings6E.get(0x34);
                    answer6E(0x01, new byte[]{0x34, flags != null ? flags[0] : 0x20});
                    return;
                }
                settings6E.put(command, payload);
                break;
            case 0x58: // brightness: 70 asks for its level (0 to 4), 71 sets it
                if (payload.length > 1 && payload[0] == 0x70) {
                    byte[] level = settings6E.get(0x58);
                    answer6E(0x58, new byte[]{level != null ? level[1] : 2});
                    return;
                }
                settings6E.put(command, payload);
                break;
            case 0xA2: // goals: type value(4) sets one (1 calories, 2 distance in metres, 6 sleep minutes), type | 80 reads one
                int goal = payload[0] & 0x7F;
                if ((payload[0] & 0x80) == 0) {
                    settings6E.put(0xA200 | goal, Arrays.copyOfRange(payload, 1, 5));
                    break;
                }
                // the steps (5) as 0x0D sets them
                byte[] value = settings6E.get(goal == 5 ? 0x0D : 0xA200 | goal);
                answer6E(0xA2, concat(new byte[]{payload[0]}, value != null ? value : bytes(GOALS_6E[goal], 4)));
                return;
            case 0x30: // counts: sport, then sleep
                answer6E(0x12, bytes(sports.size(), 4));
                answer6E(0x15, bytes(sleeps.size(), 4));
                return;
            case 0x06: // sport records: type time(4) steps(4) kcal(4) index(2)
                for (int i = 0; i < sports.size(); i++) {
                    long[] r = sports.get(i);
                    answer6E(0x05, concat(new byte[]{0}, bytes(r[0], 4), bytes(r[1], 4), bytes(r[2], 4), bytes(i, 2)));
                }
                break;
            case 0x31: // sleep records: type time(4)
                for (long[] r : sleeps) {
                    answer6E(0x13, concat(new byte[]{(byte) r[1]}, bytes(r[0], 4)));
                }
                break;
            case 0x32:
                sports.clear();
                sleeps.clear();
                break;
            case 0x40: // reminder: type hour min cycle
                reminders.add(payload);
                break;
            case 0x41: // old type hour min, new type hour min cycle
                for (int i = 0; i < reminders.size(); i++) {
                    if (Arrays.equals(Arrays.copyOf(reminders.get(i), 3), Arrays.copyOf(payload, 3))) {
                        reminders.set(i, Arrays.copyOfRange(payload, 3, 7));
                    }
                }
                break;
            case 0x09: // hour min
                for (int i = reminders.size() - 1; i >= 0; i--) {
                    if (reminders.get(i)[1] == payload[0] && reminders.get(i)[2] == payload[1]) {
                        reminders.remove(i);
                    }
                }
                break;
            case 0x21:
                reminders.clear();
                break;
            case 0x20: // each reminder, then the end of the list
                for (byte[] reminder : reminders) {
                    answer6E(0x11, reminder);
                }
                answer6E(0x01, new byte[]{0x20, 0x01});
                return;
            case 0x11: // restore factory
                settings6E.clear();
                reminders.clear();
                sports.clear();
                sleeps.clear();
                heartRates.clear();
                break;
            case 0x0C: case 0x0D: case 0x12: case 0x13: case 0x15: case 0x1C: case 0x36: case 0x43: case 0x57:
            case 0xB2: case 0xB3: case 0xB4:
                settings6E.put(command, payload);
                break;
            default:
                return;
        }
        answer6E(0x01, new byte[]{(byte) command, 0});
    }

    private void answer6E(int responseType, byte[] payload) {
        notify(c8002, concat(new byte[]{0x6E, 0x01, (byte) responseType}, payload, new byte[]{(byte) 0x8F}));
    }

    // ---- OTA: 01 index size(4) crc(2) starts an image, 02 ends it; answers 10 op status

    private void onOtaControl(byte[] packet) {
        if (packet.length >= 8 && packet[0] == 0x01) {
            imageSize = (int) le(packet, 2, 4);
            imageCrc = (int) le(packet, 6, 2);
            image.reset();
            notify(c1531, new byte[]{0x10, 0x01, 0});
        } else if (packet.length > 0 && packet[0] == 0x02) {
            byte[] taken = image.toByteArray();
            boolean isWhole = taken.length == imageSize && crc16(taken) == imageCrc;
            if (isWhole) {
                images.add(taken);
            }
            notify(c1531, new byte[]{0x10, 0x02, (byte) (isWhole ? 0 : 1)});
        }
    }

    private static int crc16(byte[] data) {
        int crc = 0xFFFF;
        for (byte b : data) {
            crc ^= (b & 0xFF) << 8;
            for (int i = 0; i < 8; i++) {
                crc = ((crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1) & 0xFFFF;
            }
        }
        return crc;
    }

    // ---- little-endian numbers

    private static long le(byte[] data, int offset, int size) {
        long value = 0;
        for (int i = size - 1; i >= 0; i--) {
            value = (value << 8) | (data[offset + i] & 0xFF);
        }
        return value;
    }

    private static byte[] bytes(long value, int size) {
        byte[] data = new byte[size];
        for (int i = 0; i < size; i++) {
            data[i] = (byte) (value >> (8 * i));
        }
        return data;
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            out.write(part, 0, part.length);
        }
        return out.toByteArray();
    }
}
