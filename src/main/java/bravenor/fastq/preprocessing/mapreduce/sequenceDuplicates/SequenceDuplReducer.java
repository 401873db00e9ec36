package bravenor.fastq.preprocessing.mapreduce.sequenceDuplicates;

import bravenor.fastq.preprocessing.mapreduce.objects.FastqKey;

import org.apache.hadoop.mapreduce.lib.reduce.IntSumReducer;

/**
 * Combiner and reducer of SequenceDuplJob: adds up how often a read occurs and keeps its key.
 */
public class SequenceDuplReducer extends IntSumReducer<FastqKey> {

}
