/*
 * Turns numeric reply codes plus a device language number into display text for canned quick
 * replies. getString picks one of twenty six-entry phrase tables by language number, falling back
 * to English, and returns the entry at a one-based index. smsCodeToContent handles a second code
 * space: codes 1 to 16 give fixed emoticons whatever the language, and codes 17 to 25 give short
 * phrases chosen by the language name that deviceLanguageCodeToName returns. Every method is
 * static and only reads the tables and literals, so no call order matters. Codes or indexes
 * outside the handled ranges yield an empty string rather than an exception.
 */
package cn.selnorex.presenter.util;

public class SMSReplyUtil {
    /**
     * Every language table keeps the same slot order: 0 busy and will call back, 1 arriving in a
     * few minutes, 2 all good, 3 call me back in a few minutes, 4 cannot take the call now, 5 send
     * an email. That way one index picks the same meaning in any language, and all twenty tables
     * hold exactly six entries, which the range check in getString relies on.
     */
    private static String[] cnArray = {"很抱歉，我很忙，我稍候给您回电","我在几分钟后到达","一切顺利！","请在几分钟内回拨给我",
            "很抱歉，我现在无法接听您的电话","请向我发送一封电子邮件"};

    /**
     * Selected by language number 2; deviceLanguageCodeToName names that number tw, which
     * smsCodeToContent does not match.
     */
    private static String[] twArray = {"很抱歉，我很忙，我稍候給您回電","我在幾分鐘後到達","一切順利！","請在幾分鐘內回撥給我","很抱歉，我現在無法接聽您的電話","請向我發送一封電子郵件"};

    private static String[] koArray = {"죄송합니다. 통화중입니다. 전화드릴께요.","몇 분 안에 도착합니다.","저는 모든게 좋아요!","몇 분 안에 전화주세요.","죄송합니다. 지금은 전화를 받을 수 없습니다.","이메일을 보내주세요."};

    private static String[] thArray =  {"ขอโทษที ฉันยุ่งอยู่ เดี๋ยวโทรกลับนะ","ฉันกำลังจะไปถึงในอีกไม่กี่นาทีนี้", "ทั้งหมดนั้นดีสำหรับฉันแล้วล่ะ!","อีกสองสามนาทีนี้ ช่วยโทรกลับฉันด้วย", "ขอโทษที ฉันไม่สามารถรับสายคุณได้ตอนนี้","กรุณาส่งเป็นอีเมลถึงฉัน"};

    private static String[] jaArray = {"今忙しいのでかけなおします","数分で着きます","それで大丈夫です！","数分後にかけなおしてください","今電話に出られません","メールを送信してください"};

    private static String[] esArray = {"Disculpa, estoy ocupado yo te devuelvo la llamada","Estoy llegando en unos minutos","! Es bueno para mi !","Por favor, llámame en unos minutos", "Disculpa, no puedo atender tu llamada ahora","Por favor envíame un email"};

    private static String[] frArray = {"Désolé je suis occupé, je te rappelle","J'arrive dans quelques minutes","C'est OK pour moi !","Merci de me rappeler dans quelques minutes","Désolé, je ne peux pas prendre votre appel pour le moment","Merci de m'envoyer un email"};

    private static String[] deArray = {"Entschuldigung, ich bin beschäftigt, ich rufe Sie zurück","Ich bin gleich da","Das ist ok für mich","Bitte rufen Sie mich in einigen Minuten zurück","Entschuldigung, ich kann jetzt nicht annehmen","Bitte senden Sie mir eine E-Mail"};

    private static String[] itArray = {"Scusami sono occupato. Ti richiamo","Arrivo in pochi minuti","Tutto ok per me!","Per favore richiamami in pochi minuti","Scusa, non posso prendere la chiamata al momento","Per favore inviami una email"};

    private static String[] plArray = {"Przpraszam, jestem zajęty, oddzwonię","Będę za kilka minut","Dla mnie ok!","Proszę, zadzwoń do mnie za kilka minut","Przepraszam, teraz nie mogę odebrać","Proszę wysłać mi maila."};

    private static String[] ptArray = {"Lamento, estou ocupado, ligo depois","Chego dentro de pouco tempo","Está tudo bem comigo!","Ligue-me daqui a pouco","Lamento, mas não posso atender agora","Envie-me um e-mail"};

    private static String[] ruArray = {"Извините, я занят(а), я перезвоню","Буду через пару минут","Со мной все в порядке!","Перезвоните через несколько минут","Извините, я не могу вам сейчас ответить","Пришлите мне эл. письмо"};

    private static String[] nlArray = {"Sorry, ben bezig, ik bel je terug","Ik ben er over een paar minuten","Dat is oké!","Bel me over een paar minuten terug","Sorry, ik kan je nu niet te woord staan","Stuur me een e-mail"};

    /**
     * Number 14 selects this table in getString, but deviceLanguageCodeToName has no case for 14,
     * so smsCodeToContent answers the same device in English.
     */
    private static String[] saArray = {"آسف، أنا مشغول، سأعاود الاتصال بك","سأصل في غضون دقائق","كل ذلك يناسبني تماماً!","أرجو معاودة الاتصال بعد بضع دقائق","آسف، لا يمكنني استقبال مكالمتك الآن","يرجى إرسال رسالة بريد إلكتروني"};

    private static String[] grArray = {"Συγγνώμη, είμαι απασχολ., θα σας καλέσω εγώ","Φθάνω σε λίγα λεπτά","Συμφωνώ απόλυτα!","Παρακαλώ καλέστε με πάλι σε λίγα λεπτά","Δυστυχώς, δεν μπορώ να πάρω την κλήση σας τώρα","Παρακαλώ στείλτε μου email"};

    private static String[] iwArray = {"סליחה, אני עסוק, אחזור אליך","אני מגיע עוד כמה דקות","זה בסדר גמור מבחינתי!","תחזור/תחזרי אליי עוד כמה דקות","סליחה, אני לא יכול לענות כרגע","שלח לי הודעה בדואל"};

    private static String[] swArray = {"Tyvärr, jag är upptagen, jag ringer dig tillbaka","Jag kommer om några minuter","Det är allt bra med mig!","Ring mig om några minuter","Tyvärr, jag kan inte ringa nu","Vänligen skicka mig ett mail"};

    /**
     * Fallback table: getString returns from it for language 0 and for every number without its
     * own case, such as 18 to 31 or negative values.
     */
    private static String[] enArray = {"Sorry, I'm busy, I'll call you back","I'm arriving in a few minutes","That's all good with me!","Please call me back in a few minutes","Sorry, I can't take your call right now","Please send me an email"};

    /**
     * Reached by language number 32, not 18; the numbers 18 to 31 fall through to English.
     */
    private static String[] roArray = {"Scuze, sunt ocupat, te sun eu","Ajung în câteva minute","Sunt de acord!","Sunați-mă după câteva minute","Scuze, nu pot răspunde acum","Trimiteți-mi un email"};

    /**
     * Reached by language number 33, the last numbered language.
     */
    private static String[] huArray = {"Sajnálom, elfoglalt vagyok, vissza fogom hívni","Pár perc és érkezem", "Részemről rendben!","Kérlek, hívj vissza pár perc múlva","Sajnálom, most nem tudom felvenni","Kérlek, küldj egy emailt!"};

   //get String array list, every context for sms template
    public static String getString(int deviceLanguage,byte index){
        String[] array = null;
        // Numbers 1 to 17 map in declaration order to the tables above, 32 and 33 to Romanian and
        // Hungarian, and anything else to English; for example 8 selects deArray and 20 selects
        // enArray.
        switch (deviceLanguage){
            case 1:
                array = cnArray;
                break;
            case 2:
                array = twArray;
                break;
            case 3:
                array = koArray;
                break;
            case 4:
                array = thArray;
                break;
            case 5:
                array = jaArray;
                break;
            case 6:
                array = esArray;
                break;
            case 7:
                array = frArray;
                break;
            case 8:
                array = deArray;
                break;
            case 9:
                array = itArray;
                break;
            case 10:
                array = plArray;
                break;
            case 11:
                array = ptArray;
                break;
            case 12:
                array = ruArray;
                break;
            case 13:
                array = nlArray;
                break;
            case 14:
                array = saArray;
                break;
            case 15:
                array = grArray;
                break;
            case 16:
                array = iwArray;
                break;
            case 17:
                array = swArray;
                break;
            case 32:
                array = roArray;
                break;
            case 33:
                array = huArray;
                break;
            default:
                array = enArray;
                break;
        }
        if(array==null){
            return "";
        }
        // The caller's index is one-based, so 1 to 6 become slots 0 to 5. Compound assignment on a
        // byte narrows back to byte, so an input of -128 wraps to 127 and is then rejected by the
        // range check.
        index -= 1;
        // Keeps the lookup inside the six-entry tables: an input of 0 becomes -1 and an input of 7
        // becomes 6, and both return an empty string instead of throwing.
        if(index<0||index>5){
            return "";
        }
        // Example: getString(8, 2) decrements 2 to 1 and returns deArray[1], "Ich bin gleich da".
        return array[index];
    }

    /**
     * Maps a one-byte reply code to text. Codes 0x01 to 0x10 give an emoticon, codes 0x11 to 0x19
     * give a short phrase in the device language, and any other code gives an empty string.
     */
    public static String smsCodeToContent(int currentDeviceLanguage, byte code) {
        // Starting empty means every code that matches no case returns "" rather than null.
        String content = "";
        // byte is signed, so raw values 0x80 to 0xFF arrive negative. They take this branch, match
        // no case and return an empty string, as code 0 does.
        if (code < 17) {//0x11 -> 17
            // Emoticon codes ignore currentDeviceLanguage entirely, so the same code shows the
            // same face on every device.
            switch (code) {
                case 0x01:
            content = "*∇*";
            break;
            case 0x02:
            content = ":)";
            break;
            case 0x03:
            content = "(≧∇≦)";
            break;
            case 0x04:
            content = "^o^";
            break;
            case 0x05:
            content = ";)";
            break;
            case 0x06:
            content = ":\'(";
            break;
            case 0x07:
            content = ":( ";
            break;
            case 0x08:
            content = "＠_＠";
            break;
            case 0x09:
            content = "°o°";
            break;
            case 0x0a:
            content = "-o-";
            break;
            case 0x0b:
            content = "B-)";
            break;
            case 0x0c:
            content = ":P";
            break;
            case 0x0d:
            content = "╰_╯";
            break;
            case 0x0e:
            content = "$_$";
            break;
            case 0x0f:
            content = "⊙x⊙";
            break;
            case 0x10:
            content = "⊙﹏⊙∥";
            break;
            default:
            break;
        }

        } else {
            // Only codes 17 to 127 reach here, and the name is looked up once for all phrase
            // codes. Only fr, es, de, it, pl, ro and hu have their own cases below, so every other
            // name, including zh, tw and the fallback en, gets the English default.
            String deviceLanguage = deviceLanguageCodeToName(currentDeviceLanguage);
            switch (code) {
                // Example: code 0x11 with language 6 maps to es and gives "ACEPTAR". Every other
                // language, Hungarian included since it has no case here, gives "OK".
                case 0x11:
                    switch (deviceLanguage) {
                    case "fr":
                    content = "OK";
                    break;
                    case "es":
                    content = "ACEPTAR";
                    break;
                    case "de":
                    content = "OK";
                    break;
                    case "it":
                    content = "OK";
                    break;
                    case "pl":
                    content = "OK";
                    break;
                    case "ro":
                    content = "OK";
                    break;
                    default:
                    content = "OK";
                    break;
                    }
                    break;
                // Example: code 0x12 with language 7 maps to fr and returns "Tout de suite"; the
                // same code with language 3 maps to ko, matches no case and returns "Right away".
                case 0x12:
                    switch (deviceLanguage) {
                    case "fr":
                    content = "Tout de suite";
                    break;
                    case "es":
                    content = "Inmediatamente";
                    break;
                    case "de":
                    content = "Gleich";
                    break;
                    case "it":
                    content = "Subito";
                    break;
                    case "pl":
                    content = "Zaraz będę";
                    break;
                    case "ro":
                    content = "Imediat";
                    break;
                    case "hu":
                    content = "Egyből";
                    break;
                    default:
                    content = "Right away";
                    break;
                    }
                    break;
                case 0x13:
                    switch (deviceLanguage) {
                    case "fr":
                    content = "Désolé. J'appelle...";
                    break;
                    case "es":
                    content = "Lo siento. Te llamaré...";
                    break;
                    case "de":
                    content = "Sorry. Werde anrufen...";
                    break;
                    case "it":
                    content = "Scusa. Ti chiamo...";
                    break;
                    case "pl":
                    content = "Przepraszam, Zadzwonię...";
                    break;
                    case "ro":
                    content = "Scuze. Sun eu...";
                    break;
                    case "hu":
                    content = "Sajnálom.Később hívom...";
                    break;
                    default:
                    content = "Sorry. Will call...";
                    break;
                    }
                    break;
                case 0x14:
                    switch (deviceLanguage) {
                    case "fr":
                    content = "J'arrive";
                    break;
                    case "es":
                    content = "Próximamente";
                    break;
                    case "de":
                    content = "Komme gleich";
                    break;
                    case "it":
                    content = "A presto";
                    break;
                    case "pl":
                    content = "Niedługo będę";
                    break;
                    case "ro":
                    content = "Vin imediat";
                    break;
                    case "hu":
                    content = "Hamarosan";
                    break;
                    default:
                    content = "Coming soon";
                    break;
                    }
                    break;
                case 0x15:
                    switch (deviceLanguage) {
                    case "fr":
                    content = "En route";
                    break;
                    case "es":
                    content = "Voy de camino";
                    break;
                    case "de":
                    content = "Bin auf dem Weg.";
                    break;
                    case "it":
                    content = "Per strada";
                    break;
                    case "pl":
                    content = "Jestem w drodze";
                    break;
                    case "ro":
                    content = "Sunt pe drum";
                    break;
                    case "hu":
                    content = "Úton vagyok";
                    break;
                    default:
                    content = "On my way";
                    break;
                    }
                    break;
                case 0x16:
                    switch (deviceLanguage) {
                    case "fr":
                    content = "Occupé, je te rappelle";
                    break;
                    case "es":
                    content = "Ocupado, te devuelvo la llamada";
                    break;
                    case "de":
                    content = "Beschäftigt, rufe zurück";
                    break;
                    case "it":
                    content = "Occupato, ti richiamo";
                    break;
                    case "pl":
                    content = "Jestem zajęty, oddzwonię";
                    break;
                    case "ro":
                    content = "Sunt ocupat, te sun eu";
                    break;
                    case "hu":
                    content = "Elfoglalt,visszahívlak";
                    break;
                    default:
                    content = "Busy, call you back";
                    break;
                    }
                    break;
                case 0x17:
                    switch (deviceLanguage) {
                    case "fr":
                    content = "Tu me manques...";
                    break;
                    case "es":
                    content = "Te echo de menos...";
                    break;
                    case "de":
                    content = "Ich vermisse dich...";
                    break;
                    case "it":
                    content = "Mi manchi...";
                    break;
                    case "pl":
                    content = "Tęsknie...";
                    break;
                    case "ro":
                    content = "Mi-e dor de tine...";
                    break;
                    case "hu":
                    content = "Hiányzol...";
                    break;
                    default:
                    content = "Miss you...";
                    break;
                    }
                    break;

                // 0x18 and 0x19 share one set of phrases, so both codes render the same text; for
                // example code 0x19 with language 8 (de) gives "Bis bald!".
                case 0x18:
                case 0x19:
                    switch (deviceLanguage) {
                    case "fr":
                    content = "A toute!";
                    break;
                    case "es":
                    content = "¡Nos vemos!";
                    break;
                    case "de":
                    content = "Bis bald!";
                    break;
                    case "it":
                    content = "Ci vediamo!";
                    break;
                    case "pl":
                    content = "Do zobaczenia!";
                    break;
                    case "ro":
                    content = "Pe curând!";
                    break;
                    case "hu":
                    content = "Visszlát!";
                    break;
                    default:
                    content = "See you!";
                    break;
                    }
                    break;
                // Codes 0x1A and above match nothing and leave content empty.
                default:
                    break;
            }
        }

        return content;

    }

    /**
     * Maps a numeric device language code to the short name that smsCodeToContent switches on.
     * Codes 0 to 13, 32 and 33 have their own names (as getString numbers them), and any other
     * value returns "en".
     */
    public static String deviceLanguageCodeToName(int deviceLanguage) {
        // Starting at en means any number without its own case, such as 14 to 31 or negatives,
        // returns en. That value matches no language case in smsCodeToContent, so those devices
        // get its English defaults.
        String deviceLanguageName = "en";
        switch (deviceLanguage) {
            // Case 0 gives the same result as the default; getString likewise serves number 0 from
            // the English table.
            case 0:
                deviceLanguageName = "en";
                break;
            case 1:
                // Numbers 1 and 2 are named zh and tw. Neither name has a case in
                // smsCodeToContent, so those devices get English phrases there while getString
                // serves them their own tables.
                deviceLanguageName = "zh";
                break;
            case 2:
                deviceLanguageName = "tw";
                break;
            case 3:
                deviceLanguageName = "ko";
                break;
            case 4:
                deviceLanguageName = "th";
                break;
            case 5:
                deviceLanguageName = "ja";
                break;
            case 6:
                deviceLanguageName = "es";
                break;
            case 7:
                deviceLanguageName = "fr";
                break;
            case 8:
                deviceLanguageName = "de";
                break;
            case 9:
                deviceLanguageName = "it";
                break;
            case 10:
                deviceLanguageName = "pl";
                break;
            // Numbers 3 to 5 and 11 to 13 get names here, yet smsCodeToContent has no cases for
            // ko, th, ja, pt, ru or nl, so for those devices it behaves exactly as for en.
            case 11:
                deviceLanguageName = "pt";
                break;
            case 12:
                deviceLanguageName = "ru";
                break;
            case 13:
                deviceLanguageName = "nl";
                break;
            // 32 and 33 line up with getString's Romanian and Hungarian tables, and ro and hu both
            // have phrase cases in smsCodeToContent.
            case 32:
                deviceLanguageName = "ro";
                break;
            case 33:
                deviceLanguageName = "hu";
                break;
            default:
                break;
        }
        return deviceLanguageName;
    }
}
