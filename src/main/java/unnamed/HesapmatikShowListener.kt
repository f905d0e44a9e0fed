/*
 * Replaces the positive button's click handling once the dialog shows; the handler set here never
 * dismisses the dialog, so each press builds one more list. build parses the count and odd inputs
 * and the family spinner, and asks AdsUtil.selectCombination for a combination that avoids the
 * stored signatures. It then records the new combination and shows its legs with a total odd and a
 * status line.
 */
package unnamed

import android.app.AlertDialog
import android.content.DialogInterface
import android.widget.EditText
import android.widget.Spinner
import com.cyrenex.pdede.MatikFamily
import java.util.Locale

/**
 * Hesapmatik's "Liste oluştur": a new combination of stored fixtures within the odd range, of the
 * chosen family or any, never one already made; the list is shown and recorded.
 */
class HesapmatikShowListener(
    private val hesapmatik: HesapmatikDialog,
    private val dialog: AlertDialog,
    private val countInput: EditText,
    private val minOddsInput: EditText,
    private val maxOddsInput: EditText,
    private val spinner: Spinner
) : DialogInterface.OnShowListener {
    override fun onShow(shown: DialogInterface) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener { build() }
    }

    private fun build() {
        val title = "Küçük Dede · Hesapmatik"
        val count = countInput.text.toString().trim().toIntOrNull()
        // A comma decimal separator is accepted, so "1,50" becomes 1.50; any text that cannot be
        // parsed becomes null.
        val minOdds = minOddsInput.text.toString().trim().replace(',', '.').toDoubleOrNull()
        val maxOdds = maxOddsInput.text.toString().trim().replace(',', '.').toDoubleOrNull()
        val position = spinner.selectedItemPosition
        // Position 0 means any family, and position n picks entry n - 1, so the spinner must list
        // one leading "any" item followed by the MatikFamily entries in declaration order.
        val family = if (position <= 0) null else MatikFamily.getEntries()[position - 1] as MatikFamily
        val result = try {
            // Missing numbers are thrown as IllegalArgumentException so that they share this
            // catch, and its single help message, with any such exception from the selection call.
            if (count == null || minOdds == null || maxOdds == null) throw IllegalArgumentException()
            AdsUtil.selectCombination(hesapmatik.database.loadFixtures(), SelectionRequest(count, minOdds, maxOdds, family),
                hesapmatik.database.loadSelectionSignatures(), UpdateFunction { scope, name -> hesapmatik.database.resolveTeam(scope, name) })
        } catch (e: IllegalArgumentException) {
            hesapmatik.activity.showInfoDialog(title, "Maç sayısı 1 ile 12 arasında, en düşük oran 1.00'dan büyük, en yüksek oran en düşük orandan küçük olmamalı.")
            return
        }
        val legs = result.items.toList()
        // Only a non-empty list is recorded, under its joined signature key together with the
        // fixture ids of its legs.
        if (legs.isNotEmpty()) hesapmatik.database.recordSelection(AdsUtil.joinSignatureKeys(legs), ArrayList(legs.map { it.fixture.id }))
        val lines = legs.mapIndexed { index, leg ->
            val line = leg.option.line?.let { "$it " }.orEmpty()
            "${index + 1}. ${leg.fixture.home} - ${leg.fixture.away}\n${leg.option.family.label} $line• ${outcomeName(leg.detail.name)} • ${String.format(Locale.US, "%.2f", leg.detail.value)}"
        }
        // Multiplies the leg odds and counts an unpriced leg as 1.0: odds of 1.50 and 2.00 give
        // 3.00.
        val total = legs.fold(1.0) { product, leg -> product * (leg.detail.value ?: 1.0) }
        // Any status other than the four named here falls through to the generic no-new-list text.
        val status = when (result.status) {
            "ok" -> "Toplam oran ${String.format(Locale.US, "%.2f", total)}"
            "partial" -> "$count yerine ${legs.size} maç bulundu. Toplam oran ${String.format(Locale.US, "%.2f", total)}"
            "empty" -> "Bu oran aralığında güncel maç yok."
            "search-limit" -> "Arama sınırına ulaşıldı; yeni bir liste bulunamadı."
            else -> "Bu ayarlarla yeni bir liste kalmadı."
        }
        hesapmatik.activity.showInfoDialog(title, (lines + status).joinToString("\n"))
    }

    /**
     * Maps stored outcome names to display words; any other name, such as "1" or "1X", is shown
     * unchanged.
     */
    private fun outcomeName(name: String): String = when (name) {
        "under" -> "Alt"
        "over" -> "Üst"
        "yes" -> "Var"
        "no" -> "Yok"
        else -> name
    }
}
