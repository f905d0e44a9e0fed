/*
 * Each invoke builds a new RecordStore, with a reader and a writer bound to the given activity.
 */
package com.cyrenex.pdede

import unnamed.RecordStore

/** Builds the evaluation store over the archive file dede_degerlendirmeler.json. */
class SecondaryFlowFactory(private val activity: MainActivity) : () -> RecordStore {
    override fun invoke(): RecordStore = RecordStore(EvaluationArchiveReader(activity), EvaluationArchiveWriter(activity))
}
