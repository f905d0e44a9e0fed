/*
 * Turns free-text team and country names into one lowercase key, so that names from different
 * sources, including Turkish spellings, can be compared. normalizeTeamName first passes the input
 * through normalizeText, which folds case, accents, punctuation and spacing. It then looks the
 * folded string up in a fixed alias table, and names missing from the table come back in their
 * folded form. Both methods are static and keep no state between calls.
 */
package unnamed;

import java.text.Normalizer;
import java.util.Locale;
import java.util.regex.Pattern;

import kotlin.text.StringsKt;

/**
 * Declared abstract and given only static methods, so it is used without creating an instance.
 */
public abstract class TeamNameNormalizer {

   // Maps aliases and Turkish spellings of teams and countries to one canonical name.
   public static final String normalizeTeamName(String teamName) {
      // Every lookup runs on the folded form, so "FC Bayern München" reaches the switch as "fc
      // bayern munchen" and returns "bayern munich"; a null teamName throws NullPointerException
      // inside normalizeText.
      String normalized = normalizeText(teamName);
      // Case labels must already be in folded form: lowercase letters without marks, digits and
      // single spaces. A label with an uppercase letter, accent, hyphen or apostrophe could never
      // match. A repeated label is a compile error, so each alias maps to exactly one canonical
      // name.
      switch(normalized) {
      // Several club aliases collapse to one value: "buyuksehir belediye erzurumspor", "bb
      // erzurumspor", "erzurum bb", "erzurum bb sk" and "erzurumspor fk" all give "erzurumspor".
      case "buyuksehir belediye erzurumspor":
         return "erzurumspor";
      // Entries that map a name to itself return the same string the default branch would, so
      // their outputs do not depend on the rest of the table.
      case "wolverhampton wanderers":
         return "wolverhampton wanderers";
      // "İzlanda" lowercases under Locale.ROOT to "i" plus a combining dot above. The dot is
      // removed with the other marks, so this case receives "izlanda" and returns "iceland".
      case "izlanda":
         return "iceland";
      case "nottingham forest":
         return "nottingham forest";
      case "wolverhampton":
         return "wolverhampton wanderers";
      case "real sociedad":
         return "real sociedad";
      case "rb leipzig":
         return "rb leipzig";
      case "sporting lisbon":
         return "sporting cp";
      case "sporting lizbon":
         return "sporting cp";
      case "bayern munih":
         return "bayern munich";
      // "Bodø/Glimt" has its ø mapped to o and its slash turned into a space, so it arrives here
      // as "bodo glimt".
      case "bodo glimt":
         return "bodo glimt";
      case "endonezya":
         return "indonesia";
      // Digits survive folding because the punctuation pattern keeps \p{N}, so "Bayer 04
      // Leverkusen" keeps its "04".
      case "bayer 04 leverkusen":
         return "bayer leverkusen";
      case "kazakhstan":
         return "kazakhstan";
      case "kazakistan":
         return "kazakhstan";
      case "sporting":
         return "sporting cp";
      case "liverpool fc":
         return "liverpool";
      case "montenegro":
         return "montenegro";
      case "manchester united fc":
         return "manchester united";
      case "england":
         return "england";
      case "fc bayern munchen":
         return "bayern munich";
      case "bosna hersek":
         return "bosnia and herzegovina";
      case "singapore":
         return "singapore";
      case "estonia":
         return "estonia";
      case "estonya":
         return "estonia";
      case "brazil":
         return "brazil";
      case "bulgaria":
         return "bulgaria";
      case "cyprus":
         return "cyprus";
      case "kuzey makedonya":
         return "north macedonia";
      case "shakhtar donetsk":
         return "shakhtar donetsk";
      case "luksemburg":
         return "luxembourg";
      case "france":
         return "france";
      case "fransa":
         return "france";
      case "galler":
         return "wales";
      case "galatasaray istanbul":
         return "galatasaray";
      case "italya":
         return "italy";
      case "jordan":
         return "jordan";
      case "eintracht frankfurt":
         return "eintracht frankfurt";
      case "latvia":
         return "latvia";
      case "bodrumspor":
         return "bodrumspor";
      // "Paris Saint-Germain" has its hyphen replaced by a space, which is why the key is "paris
      // saint germain" with no hyphen.
      case "paris saint germain":
         return "paris saint germain";
      case "fc shakhtar donetsk":
         return "shakhtar donetsk";
      case "fc internazionale":
         return "inter";
      case "slovakia":
         return "slovakia";
      case "slovakya":
         return "slovakia";
      case "slovenia":
         return "slovenia";
      case "slovenya":
         return "slovenia";
      case "bb erzurumspor":
         return "erzurumspor";
      case "napoli":
         return "napoli";
      case "istanbul basaksehir":
         return "basaksehir";
      case "finlandiya":
         return "finland";
      case "poland":
         return "poland";
      // "Türkiye" decomposes ü into u plus a diaeresis, which is stripped, giving "turkiye"; both
      // this and the English "turkey" end at "turkey".
      case "turkiye":
         return "turkey";
      case "karadag":
         return "montenegro";
      case "albania":
         return "albania";
      case "fenerbahce istanbul":
         return "fenerbahce";
      case "slavia":
         return "slavia prague";
      case "eyupspor":
         return "eyupspor";
      case "suriye":
         return "syria";
      case "sweden":
         return "sweden";
      case "turkey":
         return "turkey";
      case "finland":
         return "finland";
      case "leicester city":
         return "leicester city";
      case "bulgaristan":
         return "bulgaria";
      case "wolves":
         return "wolverhampton wanderers";
      case "as roma":
         return "roma";
      case "shakhtar":
         return "shakhtar donetsk";
      case "armenia":
         return "armenia";
      case "arsenal":
         return "arsenal";
      case "fc bayern munich":
         return "bayern munich";
      case "erzurum bb":
         return "erzurumspor";
      case "indonesia":
         return "indonesia";
      case "arsenal fc":
         return "arsenal";
      case "eyupspor istanbul":
         return "eyupspor";
      case "ssc napoli":
         return "napoli";
      case "scotland":
         return "scotland";
      case "ein frankfurt":
         return "eintracht frankfurt";
      case "polonya":
         return "poland";
      case "besiktas istanbul":
         return "besiktas";
      case "north macedonia":
         return "north macedonia";
      case "leicester":
         return "leicester city";
      case "ukraine":
         return "ukraine";
      case "ukrayna":
         return "ukraine";
      case "belcika":
         return "belgium";
      case "belgium":
         return "belgium";
      case "west ham":
         return "west ham united";
      case "newcastle":
         return "newcastle united";
      case "slavia prague":
         return "slavia prague";
      case "bosnia and herzegovina":
         return "bosnia and herzegovina";
      case "georgia":
         return "georgia";
      case "tottenham":
         return "tottenham hotspur";
      case "borussia dortmund":
         return "borussia dortmund";
      case "inter milan":
         return "inter";
      case "bodrum belediyesi bodrumspor":
         return "bodrumspor";
      case "goztepe izmir":
         return "goztepe";
      case "hsv":
         return "hamburg";
      case "psg":
         return "paris saint germain";
      case "psv":
         return "psv eindhoven";
      case "bayern munich":
         return "bayern munich";
      case "lens":
         return "lens";
      case "roma":
         return "roma";
      case "sporting cp":
         return "sporting cp";
      case "monchengladbach":
         return "borussia monchengladbach";
      case "leipzig":
         return "rb leipzig";
      case "man city":
         return "manchester city";
      case "malaysia":
         return "malaysia";
      case "letonya":
         return "latvia";
      case "galatasaray":
         return "galatasaray";
      case "cekya":
         return "czech republic";
      case "erzurumspor":
         return "erzurumspor";
      case "bayern munchen":
         return "bayern munich";
      case "inter":
         return "inter";
      case "brezilya":
         return "brazil";
      case "isvec":
         return "sweden";
      case "italy":
         return "italy";
      case "leeds":
         return "leeds united";
      case "milan":
         return "milan";
      case "spain":
         return "spain";
      case "syria":
         return "syria";
      case "urdun":
         return "jordan";
      case "wales":
         return "wales";
      // "Fildişi Sahili" folds here through two routes: ı is replaced by hand and ş loses its
      // cedilla through decomposition.
      case "fildisi sahili":
         return "ivory coast";
      case "brighton":
         return "brighton";
      case "newcastle united":
         return "newcastle united";
      case "goztepe":
         return "goztepe";
      case "ac milan":
         return "milan";
      case "hamburger sv":
         return "hamburg";
      // "Nott'm Forest" has its apostrophe turned into a space, giving "nott m forest".
      case "nott m forest":
         return "nottingham forest";
      case "arnavutluk":
         return "albania";
      case "sk slavia prague":
         return "slavia prague";
      case "kuzey irlanda":
         return "northern ireland";
      // "Brighton & Hove Albion" first becomes "brighton   hove albion" with three spaces, and
      // whitespace collapsing then yields this key.
      case "brighton hove albion":
         return "brighton";
      case "leverkusen":
         return "bayer leverkusen";
      case "vietnam":
         return "vietnam";
      case "fenerbahce":
         return "fenerbahce";
      case "singapur":
         return "singapore";
      case "luxembourg":
         return "luxembourg";
      case "borussia monchengladbach":
         return "borussia monchengladbach";
      case "faroe islands":
         return "faroe islands";
      case "basaksehir":
         return "basaksehir";
      case "internazionale":
         return "inter";
      case "atletico de madrid":
         return "atletico madrid";
      case "fyr macedonia":
         return "north macedonia";
      case "hamburg":
         return "hamburg";
      case "istanbul basaksehir fk":
         return "basaksehir";
      case "west ham united":
         return "west ham united";
      case "macaristan":
         return "hungary";
      case "man utd":
         return "manchester united";
      case "malezya":
         return "malaysia";
      case "rc lens":
         return "lens";
      case "switzerland":
         return "switzerland";
      case "kibris rum kesimi":
         return "cyprus";
      case "ath bilbao":
         return "athletic bilbao";
      case "liverpool":
         return "liverpool";
      case "croatia":
         return "croatia";
      case "athletic bilbao":
         return "athletic bilbao";
      case "man united":
         return "manchester united";
      case "tottenham hotspur":
         return "tottenham hotspur";
      case "bodrum fk":
         return "bodrumspor";
      case "ermenistan":
         return "armenia";
      case "paris sg":
         return "paris saint germain";
      case "sociedad":
         return "real sociedad";
      case "moldova":
         return "moldova";
      case "manchester city fc":
         return "manchester city";
      case "czechia":
         return "czech republic";
      case "buyuksehyr":
         return "basaksehir";
      case "hungary":
         return "hungary";
      case "dortmund":
         return "borussia dortmund";
      case "czech republic":
         return "czech republic";
      case "ath madrid":
         return "atletico madrid";
      case "romania":
         return "romania";
      case "romanya":
         return "romania";
      // "M'gladbach" arrives as "m gladbach" because the apostrophe becomes a space.
      case "m gladbach":
         return "borussia monchengladbach";
      case "athletic club":
         return "athletic bilbao";
      case "erzurumspor fk":
         return "erzurumspor";
      case "slavia prag":
         return "slavia prague";
      case "leeds united":
         return "leeds united";
      case "northern ireland":
         return "northern ireland";
      case "gurcistan":
         return "georgia";
      case "iceland":
         return "iceland";
      case "bayer leverkusen":
         return "bayer leverkusen";
      case "faroe adalari":
         return "faroe islands";
      case "erzurum bb sk":
         return "erzurumspor";
      case "fk bodo glimt":
         return "bodo glimt";
      case "besiktas":
         return "besiktas";
      case "hirvatistan":
         return "croatia";
      case "manchester united":
         return "manchester united";
      case "atletico madrid":
         return "atletico madrid";
      case "ivory coast":
         return "ivory coast";
      case "ingiltere":
         return "england";
      case "nott forest":
         return "nottingham forest";
      case "manchester city":
         return "manchester city";
      case "iskocya":
         return "scotland";
      case "ispanya":
         return "spain";
      case "isvicre":
         return "switzerland";
      case "psv eindhoven":
         return "psv eindhoven";
      // Unknown names come back folded but otherwise unchanged, e.g. "Real Madrid CF" yields "real
      // madrid cf". Empty or all-punctuation input yields the empty string.
      default:
         return normalized;
      }
   }

   // Lower-cases, strips diacritics and punctuation, and collapses whitespace.
   public static final String normalizeText(String text) {
      // Locale.ROOT keeps the result independent of the device language. Under a Turkish default
      // locale, "I" would lowercase to dotless "ı" instead of "i".
      String lower = text.toLowerCase(Locale.ROOT);
      // ø has no canonical decomposition, so stripping marks after NFD would leave it in place; it
      // is mapped to o by hand.
      String withO = lower.replace('ø', 'o');
      // Dotless ı likewise does not decompose under NFD and needs this explicit mapping to plain
      // i.
      String withI = withO.replace('ı', 'i');
      // ß is also left unchanged by NFD, so it is expanded here, turning "straße" into "strasse".
      String withSs = StringsKt.replace(withI, "ß", "ss", false);
      // NFD splits an accented letter into a base letter plus combining marks, e.g. ç into c
      // followed by a cedilla.
      String decomposed = Normalizer.normalize(withSs, Normalizer.Form.NFD);
      // \p{M} matches combining marks. Removing runs of them keeps only the base letters, so the
      // decomposed "fenerbahçe" becomes "fenerbahce".
      Pattern pattern = Pattern.compile("\\p{M}+");
      String result = pattern.matcher(decomposed).replaceAll("");
      // Any character other than a letter, a digit or the space character becomes a space. This
      // covers hyphens, apostrophes, dots and tabs, so words stay separated.
      pattern = Pattern.compile("[^\\p{L}\\p{N} ]");
      result = pattern.matcher(result).replaceAll(" ");
      // Runs of spaces left by the previous step collapse to one. trim then drops the single space
      // left at either end, e.g. " (PSG) " becomes "  psg  ", then " psg ", then "psg".
      pattern = Pattern.compile("\\s+");
      return StringsKt.trim(pattern.matcher(result).replaceAll(" ")).toString();
   }
}
