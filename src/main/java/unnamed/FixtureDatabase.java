/*
 * Wraps a local SQLite database through SQLiteOpenHelper, whose onCreate builds tables for
 * fixtures, history, metadata, raw and cached bodies, quota, unresolved items, aliases, provider
 * IDs, selection history and match usage. Single-value reads go through queryString, and the other
 * cursor loops close their cursor on both paths and rethrow failures unchecked via sneakyThrow.
 * Writes go through insertRow, which replaces any row sharing a primary key. The alias and dataset
 * imports each run in one transaction that also recomputes the revision hash with updateRevision
 * and clears retry metadata, so these steps commit or roll back together.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.NoSuchElementException;

import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Lokal SQLite veri tabanı sarıcısı (fikstür, alias haritası, ham veri vb.). */
public final class FixtureDatabase extends SQLiteOpenHelper {

  /**
   * Refuses to rebind an external ID: if provider and externalId already map to a different team
   * it throws, otherwise insertRow writes or rewrites the same mapping. Example: with (p, 7)
   * stored for A, saving (p, 7, B) throws, while saving (p, 7, A) again just replaces the row.
   */
  public static void saveProviderTeam(FixtureDatabase database, String provider, String externalId, String team) {
    database.getClass();
    String existing = database.queryString("SELECT team FROM provider_team WHERE provider=? AND external_id=?",
        new String[] { provider, externalId });
    if (existing != null && !existing.equals(team)) {
      throw new IllegalArgumentException("Sağlayıcı takım ID'si başka takıma bağlı: " + externalId);
    }
    database.insertRow("provider_team", new ButtonPair("provider", provider), new ButtonPair("external_id", externalId),
        new ButtonPair("team", team));
  }

  /**
   * Parses every stored fixture body back into a list. Rows whose JSON or FixtureParser.parse
   * fails are skipped, so one bad row does not abort the load.
   */
  public final FixtureList loadFixtures() {
    try {
      Cursor cursor = getReadableDatabase().rawQuery("SELECT body FROM fixture", null);
      FixtureList result;
      try {
        FixtureList fixtures = new FixtureList(10);
        while (cursor.moveToNext()) {
          Object parsed;
          try {
            parsed = FixtureParser.parse(new JSONObject(cursor.getString(0)));
          } catch (Throwable error) {
            parsed = new ErrorResult(error);
          }
          // A parse failure was turned into an ErrorResult and becomes null here, which the check
          // below drops.
          if (parsed instanceof ErrorResult) {
            parsed = null;
          }
          Fixture fixture = (Fixture) parsed;
          if (fixture != null) {
            fixtures.add(fixture);
          }
        }
        // The list is finished and sealed before it is returned. With zero parsed fixtures the
        // shared EMPTY instance is returned instead.
        fixtures.finish();
        fixtures.sealed = true;
        result = fixtures.size > 0 ? fixtures : FixtureList.EMPTY;
      } catch (Throwable error) {
        // On failure the cursor is closed, a close error is attached as suppressed to the
        // original, and the original is rethrown. The success path closes the cursor separately
        // below.
        try {
          throw error;
        } finally {
          CloseableUtils.closeAndAddSuppressed(cursor, error);
        }
      }
      cursor.close();
      return result;
    } catch (Throwable error) {
      throw sneakyThrow(error);
    }
  }

  /**
   * Resolves a name in two steps: an exact alias match on scope and normalized text, else a lookup
   * by canonical team name across every scope. Example: if the canonical form maps to teams A and
   * B in different scopes, the match is ambiguous and the canonical name itself is returned.
   */
  public final String resolveTeam(String scope, String name) {
    try {
      String exact = queryString("SELECT team FROM alias WHERE scope=? AND name=?", new String[] { scope,
          TeamNameNormalizer.normalizeText(name) });
      if (exact != null) {
        return exact;
      }
      String canonicalName = TeamNameNormalizer.normalizeTeamName(name);
      Cursor cursor = getReadableDatabase().rawQuery("SELECT DISTINCT team FROM alias WHERE canonical=?",
          new String[] { canonicalName });
      StringList list;
      try {
        StringList teams = new StringList();
        while (cursor.moveToNext()) {
          teams.add(cursor.getString(0));
        }
        list = ListUtil.build(teams);
      } catch (Throwable error) {
        try {
          throw error;
        } finally {
          CloseableUtils.closeAndAddSuppressed(cursor, error);
        }
      }
      cursor.close();
      // Kanonik adla tek bir takım eşleşiyorsa o takım döner
      if (list.size() == 1) {
        // Since size is 1 here, this block just takes the one element.
        Object single;
        if ((Object) list instanceof List) {
          List items = (List) (Object) list;
          int size = items.size();
          if (size == 0) {
            throw new NoSuchElementException("List is empty.");
          }
          if (size != 1) {
            Failures.fail("List has more than one element.");
            return null;
          }
          single = items.get(0);
        } else {
          Iterator iterator = list.iterator();
          if (!iterator.hasNext()) {
            throw new NoSuchElementException("Collection is empty.");
          }
          single = iterator.next();
          if (iterator.hasNext()) {
            Failures.fail("Collection has more than one element.");
            return null;
          }
        }
        single.getClass();
        return (String) single;
      }
      // Zero or several canonical matches fall back to the canonical name, so an unknown name
      // yields its canonical form rather than null.
      return canonicalName;
    } catch (Throwable error) {
      throw sneakyThrow(error);
    }
  }

  /**
   * Imports a JSON array of objects with league_key, alias, team_id and optional provider_ids in
   * one transaction, and returns the array length. Any invalid or conflicting entry throws before
   * setTransactionSuccessful, which rolls back the whole batch.
   */
  public final int importAliases(String json) throws IOException, NoSuchAlgorithmException, JSONException {
    JSONArray items = new JSONArray(json);
    SQLiteDatabase database = getWritableDatabase();
    database.beginTransaction();
    try {
      int index = 0;
      int count = items.length();
      while (index < count) {
        JSONObject item = items.getJSONObject(index);
        String rawLeagueKey = item.getString("league_key");
        // The alias is stored in normalized form, matching the normalized text that resolveTeam
        // queries with.
        String alias = TeamNameNormalizer.normalizeText(item.getString("alias"));
        rawLeagueKey.getClass();
        String teamId = item.getString("team_id");
        boolean handled = false;
        teamId.getClass();
        // A blank league key, alias or team ID fails the requirement and aborts the whole import.
        if (StringsKt.isBlank(rawLeagueKey) || StringsKt.isBlank(alias) || StringsKt.isBlank(teamId)) {
          handled = true;
        }
        if (handled) {
          throw new IllegalArgumentException("Failed requirement.");
        }
        // An alias already bound to another team in the same scope is a conflict. Re-importing the
        // same binding is allowed and rewrites the row.
        String existingTeam = queryString("SELECT team FROM alias WHERE scope=? AND name=?", new String[] {
            rawLeagueKey, alias });
        if (existingTeam != null && !existingTeam.equals(teamId)) {
          throw new IllegalArgumentException("Çakışan alias: " + alias);
        }
        insertRow("alias", new ButtonPair("scope", rawLeagueKey), new ButtonPair("name", alias),
            new ButtonPair("canonical", TeamNameNormalizer.normalizeTeamName(alias)),
            new ButtonPair("team", teamId));
        // Each provider ID goes through saveProviderTeam, so a provider ID bound to another team
        // also aborts the import.
        JSONObject providerIds = item.optJSONObject("provider_ids");
        if (providerIds != null) {
          Iterator<String> iterator = providerIds.keys();
          iterator.getClass();
          while (iterator.hasNext()) {
            String provider = iterator.next();
            provider.getClass();
            String externalId = providerIds.getString(provider);
            externalId.getClass();
            saveProviderTeam(this, provider, externalId, teamId);
          }
        }
        index++;
      }
      // The revision is recomputed inside the transaction, after the aliases are written, so it
      // covers them and commits with them.
      updateRevision();
      // GLOB is case-sensitive and * matches any suffix, so every metadata id beginning with
      // bbs:fixture_retry: is deleted.
      getWritableDatabase().delete("metadata", "id GLOB ?", new String[] { "bbs:fixture_retry:*" });
      database.setTransactionSuccessful();
      return items.length();
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Streams records from reader through RecordSequence into RecordHandler inside one transaction.
   * The handler shares seenIds, the database, this helper and count, and count must end above zero
   * or the import throws and rolls back. The reader is closed on both paths.
   */
  public final int importDataset(BufferedReader reader) throws IOException, NoSuchAlgorithmException {
    try {
      SQLiteDatabase database = getWritableDatabase();
      database.beginTransaction();
      Counter count = new Counter();
      try {
        // Insertion-ordered set passed to the handler, which keeps it across all records of this
        // import.
        LinkedHashSet seenIds = new LinkedHashSet<>();
        RecordHandler add = new RecordHandler(seenIds, database, this, count);
        try {
          LineSource lines = new LineSource(2, reader);
          Iterator iterator = new RecordSequence(lines).iterator();
          while (true) {
            boolean hasNext = iterator.hasNext();
            if (!hasNext) {
              break;
            }
            Object obj = iterator.next();
            add.invoke(obj);
          }
        } catch (Throwable error) {
          try {
            throw error;
          } catch (Throwable finallyError) {
            CloseableUtils.closeAndAddSuppressed(reader, error);
            throw finallyError;
          }
        }
        reader.close();
        // Input that yields no counted records is rejected before setTransactionSuccessful, so
        // nothing written by the handler is kept.
        if (count.value <= 0) {
          throw new IllegalArgumentException("Dataset boş");
        }
        updateRevision();
        getWritableDatabase().delete("metadata", "id GLOB ?", new String[] { "bbs:fixture_retry:*" });
        database.setTransactionSuccessful();
        return count.value;
      } finally {
        database.endTransaction();
      }
    } catch (Throwable finallyError) {
      throw sneakyThrow(finallyError);
    }
  }

  /**
   * Writes or overwrites one metadata value by id. A null value throws before any write.
   */
  public final void saveMetadata(String id, String value) {
    value.getClass();
    insertRow("metadata", new ButtonPair("id", id), new ButtonPair("value", value));
  }

  /**
   * Stores the signature for engine matik with the current time and adds one use per distinct
   * match ID. Example: ids [a, a, b] become the set {a, b}, so a and b each gain exactly 1.
   */
  public final void recordSelection(String signature, ArrayList matchIds) {
    SQLiteDatabase database = getWritableDatabase();
    database.beginTransaction();
    try {
      // A repeated signature hits the (engine, signature) key and is replaced, which refreshes its
      // created time.
      insertRow("selection_history", new ButtonPair("engine", "matik"), new ButtonPair("signature", signature),
          new ButtonPair("created", System.currentTimeMillis()));
      Iterator<String> iterator = CollectionUtils.toList(CollectionUtils.toSet(matchIds)).iterator();
      while (iterator.hasNext()) {
        String matchId = iterator.next();
        String[] arguments = new String[] { "matik", matchId };
        // INSERT OR IGNORE creates a zero counter only when absent, so the UPDATE finds a row
        // whether or not the match was seen before.
        database.execSQL("INSERT OR IGNORE INTO match_usage VALUES (?,?,0)", arguments);
        database.execSQL("UPDATE match_usage SET uses=uses+1 WHERE engine=? AND match_id=?", arguments);
      }
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  public final void saveFixtures(List fixtures) {
    SQLiteDatabase database = getWritableDatabase();
    database.beginTransaction();
    try {
      Long latestUpdatedAt = null;
      Iterator iterator = fixtures.iterator();
      // Takes the largest updatedAt in the list. Example: 500, 900, 700 gives 900.
      if (iterator.hasNext()) {
        latestUpdatedAt = ((Fixture) iterator.next()).updatedAt;
        while (iterator.hasNext()) {
          Long updatedAt = ((Fixture) iterator.next()).updatedAt;
          if (latestUpdatedAt.compareTo(updatedAt) < 0) {
            latestUpdatedAt = updatedAt;
          }
        }
      }
      // The batch time is the latest fetch time, or the current time for an empty list. An empty
      // list therefore still clears the table.
      long fetchedAt = latestUpdatedAt != null
          ? latestUpdatedAt.longValue()
          : System.currentTimeMillis();
      // A missing or non-numeric stored value is treated as 0.
      String previousValue = queryString("SELECT value FROM metadata WHERE id=?", new String[] { "bulletin_fetched_at" });
      Long parsedPrevious;
      long previousFetchedAt = previousValue != null
          && (parsedPrevious = StringsKt.toLongOrNull(previousValue)) != null
          ? parsedPrevious.longValue()
          : 0L;
      // Example: stored 1000 and a batch fetched at 900 leaves the table untouched.
      // Equal times do replace it.
      if (fetchedAt < previousFetchedAt) {
        // Returning before setTransactionSuccessful ends the transaction without commit. Nothing
        // has been written at this point.
        return;
      }
      // The whole table is cleared first, so fixtures absent from the new list disappear.
      database.delete("fixture", null, null);
      Iterator fixtureIterator = fixtures.iterator();
      while (true) {
        boolean hasNext = fixtureIterator.hasNext();
        if (!hasNext) {
          break;
        }
        Object next = fixtureIterator.next();
        Fixture fixture = (Fixture) next;
        // Each fixture is stored as its JSON text keyed by id, which loadFixtures parses back. For
        // duplicate ids the later one replaces the earlier.
        insertRow("fixture", new ButtonPair("id", fixture.id), new ButtonPair("body", fixture.toJson().toString()));
      }
      // The batch time is recorded so the next saveFixtures can compare against it.
      saveMetadata("bulletin_fetched_at", String.valueOf(fetchedAt));
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Returns the first column of the first row, or null when the query yields no rows.
   */
  public final String queryString(String query, String[] arguments) {
    try {
      Cursor cursor = getReadableDatabase().rawQuery(query, arguments);
      String value = null;
      try {
        if (cursor.moveToFirst()) {
          value = cursor.getString(0);
        }
      } catch (Throwable error) {
        try {
          throw error;
        } finally {
          CloseableUtils.closeAndAddSuppressed(cursor, error);
        }
      }
      cursor.close();
      return value;
    } catch (Throwable error) {
      throw sneakyThrow(error);
    }
  }

  /**
   * Collects every stored signature for engine matik, in cursor order.
   */
  public final StringList loadSelectionSignatures() {
    try {
      Cursor cursor = getReadableDatabase().rawQuery("SELECT signature FROM selection_history WHERE engine=?",
          new String[] { "matik" });
      StringList result;
      try {
        StringList values = new StringList();
        while (cursor.moveToNext()) {
          String item = cursor.getString(0);
          item.getClass();
          values.add(item);
        }
        result = ListUtil.build(values);
      } catch (Throwable error) {
        try {
          throw error;
        } finally {
          CloseableUtils.closeAndAddSuppressed(cursor, error);
        }
      }
      cursor.close();
      return result;
    } catch (Throwable error) {
      throw sneakyThrow(error);
    }
  }

  /**
   * Returns all unresolved bodies as a JSON array indented by 2 spaces, most recently updated
   * first. A body that is not valid JSON throws JSONException.
   */
  public final String unresolvedJson() throws JSONException {
    Cursor cursor = getReadableDatabase().rawQuery("SELECT body FROM unresolved ORDER BY updated DESC", null);
    String value;
    try {
      JSONArray items = new JSONArray();
      while (cursor.moveToNext()) {
        items.put(new JSONObject(cursor.getString(0)));
      }
      value = items.toString(2);
    } catch (Throwable error) {
      try {
        throw error;
      } finally {
        CloseableUtils.closeAndAddSuppressed(cursor, error);
      }
    }
    CloseableUtils.closeAndAddSuppressed(cursor, null);
    value.getClass();
    return value;
  }

  /**
   * Hashes every history body in id order, then every alias as a JSON array of scope, name and
   * team, and stores the hex SHA-256 digest as dataset_revision. The ORDER BY clauses make the
   * hash independent of insertion order.
   */
  public final void updateRevision() throws IOException, NoSuchAlgorithmException {
    // With an empty history table nothing is computed, and any earlier dataset_revision stays as
    // it was.
    if (Equality.areEqual(queryString("SELECT COUNT(*) FROM history", new String[0]), "0")) {
      return;
    }
    byte[] bts;
    MessageDigest digest = MessageDigest.getInstance("SHA-256");
    Cursor cursor = getReadableDatabase().rawQuery("SELECT body FROM history ORDER BY id", null);
    try {
      while (cursor.moveToNext()) {
        // Each row ends with a newline, so row boundaries are part of the hashed bytes.
        bts = (cursor.getString(0) + "\n").getBytes(Charsets.UTF_8);
        bts.getClass();
        digest.update(bts);
      }
    } catch (Throwable error) {
      try {
        throw error;
      } finally {
        CloseableUtils.closeAndAddSuppressed(cursor, error);
      }
    }
    cursor.close();
    cursor = getReadableDatabase().rawQuery("SELECT scope,name,team FROM alias ORDER BY scope,name", null);
    try {
      while (cursor.moveToNext()) {
        bts = (new JSONArray().put(cursor.getString(0)).put(cursor.getString(1)).put(cursor.getString(2)) + "\n")
            .getBytes(Charsets.UTF_8);
        bts.getClass();
        digest.update(bts);
      }
    } catch (Throwable error) {
      try {
        throw error;
      } finally {
        CloseableUtils.closeAndAddSuppressed(cursor, error);
      }
    }
    cursor.close();
    bts = digest.digest();
    bts.getClass();
    // Each byte becomes two hex digits, with negative bytes formatted unsigned (e.g. -1 gives ff).
    // The 32-byte digest therefore becomes 64 characters, and the empty appends add nothing.
    StringBuilder buffer = new StringBuilder();
    Appendable stringBuilder = buffer.append("");
    int index = 0;
    for (byte item : bts) {
      index++;
      if (index > 1) {
        stringBuilder.append("");
      }
      stringBuilder.append(String.format("%02x", new Object[] { item }));
    }
    stringBuilder.append("");
    saveMetadata("dataset_revision", buffer.toString());
  }

  /**
   * Builds ContentValues from key/value pairs. Long and Integer stay numeric, any other value is
   * stored as its toString text, and a null value throws.
   */
  public final void insertRow(String table, ButtonPair... values) {
    ContentValues cv = new ContentValues();
    for (ButtonPair pair : values) {
      String key = (String) pair.key;
      Object itemValue = pair.value;
      if (itemValue instanceof Long) {
        cv.put(key, ((Long) itemValue));
      } else if (itemValue instanceof Integer) {
        cv.put(key, ((Integer) itemValue));
      } else {
        cv.put(key, itemValue.toString());
      }
    }
    // With CONFLICT_REPLACE, a row with the same primary key is deleted and
    // rewritten. The overwrite-on-save behavior above relies on this.
    getWritableDatabase().insertWithOnConflict(table, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
  }

  @Override
  public final void onCreate(SQLiteDatabase db) {
    db.getClass();
    db.execSQL("CREATE TABLE fixture(id TEXT PRIMARY KEY, body TEXT NOT NULL)");
    db.execSQL(
        "CREATE TABLE history(id TEXT PRIMARY KEY, body TEXT NOT NULL, kickoff INTEGER NOT NULL, league TEXT NOT NULL, home TEXT NOT NULL, away TEXT NOT NULL)");
    db.execSQL("CREATE TABLE metadata(id TEXT PRIMARY KEY, value TEXT NOT NULL)");
    db.execSQL("CREATE TABLE raw_latest(id TEXT PRIMARY KEY, body TEXT NOT NULL, fetched INTEGER NOT NULL)");
    // Keyed by id and fetched time, so the same id can be kept once per fetch.
    db.execSQL(
        "CREATE TABLE raw_archive(id TEXT NOT NULL, body TEXT NOT NULL, fetched INTEGER NOT NULL, PRIMARY KEY(id,fetched))");
    db.execSQL("CREATE TABLE api_pack(id TEXT PRIMARY KEY, body TEXT NOT NULL, fetched INTEGER NOT NULL)");
    db.execSQL(
        "CREATE TABLE quota(day TEXT PRIMARY KEY, used INTEGER NOT NULL DEFAULT 0, blocked INTEGER NOT NULL DEFAULT 0)");
    db.execSQL("CREATE TABLE unresolved(id TEXT PRIMARY KEY, body TEXT NOT NULL, updated INTEGER NOT NULL)");
    db.execSQL(
        "CREATE TABLE alias(scope TEXT NOT NULL, name TEXT NOT NULL, canonical TEXT NOT NULL, team TEXT NOT NULL, PRIMARY KEY(scope,name))");
    db.execSQL(
        "CREATE TABLE provider_team(provider TEXT NOT NULL, external_id TEXT NOT NULL, team TEXT NOT NULL, PRIMARY KEY(provider,external_id))");
    db.execSQL(
        "CREATE TABLE selection_history(engine TEXT NOT NULL, signature TEXT NOT NULL, created INTEGER NOT NULL, PRIMARY KEY(engine,signature))");
    db.execSQL(
        "CREATE TABLE match_usage(engine TEXT NOT NULL, match_id TEXT NOT NULL, uses INTEGER NOT NULL, PRIMARY KEY(engine,match_id))");
    // history is indexed by kickoff alone, and by home and by away team each with kickoff.
    db.execSQL("CREATE INDEX history_time ON history(kickoff)");
    db.execSQL("CREATE INDEX history_home ON history(home,kickoff)");
    db.execSQL("CREATE INDEX history_away ON history(away,kickoff)");
    // Serves the canonical-name lookup in resolveTeam.
    db.execSQL("CREATE INDEX alias_canonical ON alias(canonical)");
  }

  @Override
  public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    db.getClass();
  }

  public FixtureDatabase(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
    super(context, name, factory, version);
  }

  /**
   * Rethrows any Throwable, checked or not, without declaring it, because the unchecked cast is
   * erased. Callers write throw sneakyThrow(e) so the compiler treats the path as ending there.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
