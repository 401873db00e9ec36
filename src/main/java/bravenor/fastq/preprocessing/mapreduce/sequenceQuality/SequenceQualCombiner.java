package bravenor.fastq.preprocessing.mapreduce.sequenceQuality;

import bravenor.fastq.preprocessing.mapreduce.objects.CombinedKey;

import org.apache.hadoop.mapreduce.lib.reduce.IntSumReducer;

/**
 * Adds up the counts of a (file id, mean quality) key and keeps the key.
 */
public class SequenceQualCombiner extends IntSumReducer<CombinedKey> {

}
